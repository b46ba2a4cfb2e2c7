/*
 * Finds the class that encloses a PSI element and the PSI file behind an editor's document.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

/**
 * getPsiFile never returns null: it throws when the document has no file, and it fails on an
 * editor with no project.
 */
object SUastUtils {
  /** The class the element is in. */
  @JvmStatic
  fun getContainingClass(element: PsiElement): PsiClass? = PsiTreeUtil.getParentOfType(element, PsiClass::class.java)

  /** The file of the editor's document. */
  @JvmStatic
  fun getPsiFile(editor: Editor): PsiFile =
    PsiDocumentManager.getInstance(editor.project!!).getPsiFile(editor.document)
    ?: throw IllegalStateException("No file for the editor's document")
}
