package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

object SUastUtils {
  /** The file of the editor's document. */
  @JvmStatic
  fun getPsiFile(editor: Editor): PsiFile =
    PsiDocumentManager.getInstance(editor.project!!).getPsiFile(editor.document)
    ?: throw IllegalStateException("No file for the editor's document")
}
