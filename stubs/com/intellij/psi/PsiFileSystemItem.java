// Stand-in for the IDE host's file-system PSI item (a file or a directory) with its virtual file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItem extends PsiNamedElement {
  /** The file on disk, or null for a file made from a text. */
  default VirtualFile getVirtualFile() {
    return null;
  }

  @Override
  @NotNull String getName();

  boolean isDirectory();
}
