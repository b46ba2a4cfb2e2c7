/*
 * Exposes an operand declared non-null and two bounds that may be null, plus its expressions as a
 * non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBetweenExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();

  @NotNull QlExpression getOperand();

  @Nullable QlExpression getLowerBound();

  @Nullable QlExpression getUpperBound();
}
