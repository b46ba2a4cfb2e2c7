// Stand-in for the IDE host's element with a literal value.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteralValue extends PsiElement {
  @Nullable Object getValue();
}
