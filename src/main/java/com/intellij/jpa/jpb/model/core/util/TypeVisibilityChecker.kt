package com.intellij.jpa.jpb.model.core.util

import com.intellij.psi.JavaCodeFragment
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope

/** Lets a type fragment see the classes of [scope] only (every class without scope). */
class TypeVisibilityChecker(private val scope: GlobalSearchScope?) : JavaCodeFragment.VisibilityChecker() {
  override fun isDeclarationVisible(declaration: PsiElement, place: PsiElement?): Visibility {
    if (scope == null || declaration !is PsiClass) return Visibility.DEFAULT_VISIBILITY
    val file = declaration.containingFile?.virtualFile ?: return Visibility.DEFAULT_VISIBILITY
    return if (scope.contains(file)) Visibility.VISIBLE else Visibility.NOT_VISIBLE
  }
}
