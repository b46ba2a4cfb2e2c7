// Stand-in for the IDE host's named element.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNamedElement extends PsiElement {
  @Nullable String getName();
}
