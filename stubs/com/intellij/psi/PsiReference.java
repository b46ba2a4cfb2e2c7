// Stand-in for the IDE host's reference from an element to the one it names.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  @NotNull PsiElement getElement();

  @Nullable PsiElement resolve();
}
