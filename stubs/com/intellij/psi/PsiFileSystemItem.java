// Stand-in for the IDE host's PSI file or directory: an element backed by a file of the file system.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  VirtualFile getVirtualFile();

  String getName();

  boolean isDirectory();
}
