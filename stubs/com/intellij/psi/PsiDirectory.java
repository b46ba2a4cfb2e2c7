// Stand-in for the IDE host's PSI directory.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiElement {
  @NotNull String getName();

  @Nullable PsiDirectory getParentDirectory();

  /** Creates a file of the given name and text in this directory. */
  @NotNull PsiFile createFile(@NotNull String name, @NotNull String text);
}
