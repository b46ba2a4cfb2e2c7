// Stand-in for the IDE host's Java package.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiPackage extends PsiNamedElement {
  @NotNull String getQualifiedName();

  @Nullable PsiPackage getParentPackage();
}
