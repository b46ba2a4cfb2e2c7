// Stand-in for the IDE host's Java literal.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteralExpression extends PsiExpression, PsiLiteral {
  @Override
  @Nullable Object getValue();
}
