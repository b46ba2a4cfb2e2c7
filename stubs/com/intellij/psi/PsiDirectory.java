// Stand-in for the IDE host's PSI directory: a folder with its files and subfolders.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiFileSystemItem {
  @Override
  @NotNull VirtualFile getVirtualFile();

  @Nullable PsiFile findFile(@NotNull String name);

  PsiFile @NotNull [] getFiles();

  PsiDirectory @NotNull [] getSubdirectories();

  PsiDirectory getParentDirectory();

  /** Creates a file of the given name and text in this directory. */
  @NotNull PsiFile createFile(@NotNull String name, @NotNull String text);

  /** Creates an empty file of the given name in this directory. */
  default @NotNull PsiFile createFile(@NotNull String name) {
    return createFile(name, "");
  }
}
