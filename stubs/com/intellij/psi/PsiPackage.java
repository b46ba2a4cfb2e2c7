// Stand-in for the IDE host's Java package.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiPackage {
  @NotNull String getQualifiedName();
}
