// Stand-in for the IDE host's directory PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiNamedElement {
  @Override
  @NotNull String getName();

  @NotNull VirtualFile getVirtualFile();

  @Nullable PsiFile findFile(@NotNull String name);

  PsiDirectory @NotNull [] getSubdirectories();

  PsiFile @NotNull [] getFiles();
}
