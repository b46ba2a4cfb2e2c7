// Stand-in for the Spring plug-in's base of inspections over UAST: the host visits the classes of a
// file, each as a UClass, and registers the problems checkClass gives.
package com.intellij.spring.model.highlighting.jam

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UastContextKt
import kotlin.reflect.KClass

abstract class SpringUastInspectionBase(vararg val uElementTypesHint: KClass<out UElement>) : LocalInspectionTool() {
  open fun checkClass(uClass: UClass, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? = null

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : PsiElementVisitor() {
    override fun visitElement(element: PsiElement) {
      if (element !is PsiClass) return
      val uClass = UastContextKt.toUElement(element, UClass::class.java) ?: return
      checkClass(uClass, holder.manager, isOnTheFly)?.forEach { holder.registerProblem(it) }
    }
  }
}
