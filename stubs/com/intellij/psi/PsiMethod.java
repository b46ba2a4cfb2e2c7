// Stand-in for the IDE host's Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiMethod extends PsiModifierListOwner, PsiNamedElement {
  @NotNull PsiParameterList getParameterList();
}
