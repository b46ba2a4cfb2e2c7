package com.intellij.jpa.jpb.model.util

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

/** Bean properties of classes. */
object StudioPropertyUtil {
  /** The getters of the property declared in the class: `getName()` or `isName()` with no parameters. */
  @JvmStatic
  fun getGetters(psiClass: PsiClass, propertyName: String): List<PsiMethod> {
    val capitalized = propertyName.replaceFirstChar { it.uppercaseChar() }
    return psiClass.methods.filter { (it.name == "get$capitalized" || it.name == "is$capitalized") && !it.hasParameters() && it.returnType != null }
  }
}
