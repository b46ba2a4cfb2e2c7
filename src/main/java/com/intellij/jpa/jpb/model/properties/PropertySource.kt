package com.intellij.jpa.jpb.model.properties

import com.intellij.psi.PsiFile

/** A file that holds Spring properties. */
interface PropertySource {
  val psiFile: PsiFile
}
