// Stand-in for the IDE host's PSI directory: a folder with its files and subfolders.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiFile[] getFiles();

  PsiDirectory[] getSubdirectories();

  PsiDirectory getParentDirectory();
}
