// Stand-in for the IDE host's PSI directory: a folder with its files and subfolders.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiFile[] getFiles();

  PsiDirectory[] getSubdirectories();

  PsiDirectory getParentDirectory();

  /** Creates a file of the given name and text in this directory. */
  @NotNull PsiFile createFile(@NotNull String name, @NotNull String text);
}
