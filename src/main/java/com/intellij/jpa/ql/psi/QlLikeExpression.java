/*
 * Exposes an operand declared non-null, a pattern and an escape that may each be null, and its
 * expressions as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlLikeExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();

  @NotNull QlExpression getOperand();

  @Nullable QlExpression getPattern();

  @Nullable QlExpression getEscape();
}
