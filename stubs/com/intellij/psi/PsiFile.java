// Stand-in for the IDE host's PSI file: the root element of a file's tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public interface PsiFile extends PsiElement {
  @NotNull FileType getFileType();

  /** The file this one was copied from (for completion), else itself. */
  @NotNull PsiFile getOriginalFile();

  @NotNull String getName();

  /** The file on disk this PSI was read from, or null for a file made from text. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  /** The document of the file's text. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    return PsiDocumentManager.getInstance(getProject()).getDocument(this);
  }
}
