// Stand-in for the IDE host's written type in Java source.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiTypeElement extends PsiElement {
  @NotNull PsiType getType();
}
