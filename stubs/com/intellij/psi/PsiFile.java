// Stand-in for the IDE host's PSI file: the root element of a file's tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFile extends PsiElement {
  @NotNull FileType getFileType();

  /** The file this one was copied from (for completion), else itself. */
  @NotNull PsiFile getOriginalFile();

  @NotNull String getName();

  /** The file this PSI was read from, or null for PSI made from text. */
  default VirtualFile getVirtualFile() {
    return null;
  }
}
