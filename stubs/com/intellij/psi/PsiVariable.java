// Stand-in for the IDE host's Java variable (field, parameter, local).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiVariable extends PsiModifierListOwner, PsiNamedElement {
  @NotNull PsiType getType();

  @Override
  @NotNull String getName();
}
