// Stand-in for the IDE host's Java expression of several operands joined by one operator (a + b + c).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiPolyadicExpression extends PsiExpression {
  PsiExpression @NotNull [] getOperands();
}
