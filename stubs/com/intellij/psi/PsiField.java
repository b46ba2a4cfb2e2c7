// Stand-in for the IDE host's Java field.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiField extends PsiNamedElement {
  @NotNull PsiType getType();
}
