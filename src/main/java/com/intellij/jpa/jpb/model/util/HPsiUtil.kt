package com.intellij.jpa.jpb.model.util

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile

object HPsiUtil {
  /** The first class the file declares; null for no file or a file of no classes. */
  @JvmStatic
  fun getFirstClass(psiFile: PsiFile?): PsiClass? = (psiFile as? PsiJavaFile)?.classes?.firstOrNull()
}
