// Stand-in for the IDE host's Java file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiJavaFile extends PsiFile {
  @Nullable PsiPackageStatement getPackageStatement();

  PsiClass @NotNull [] getClasses();

  /** The package the file declares, "" for the default package. */
  @NotNull String getPackageName();
}
