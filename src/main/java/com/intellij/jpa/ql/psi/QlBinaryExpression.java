/*
 * Base for two-operand expressions: getLeft is declared non-null but getRight is nullable, so
 * callers must check the right side.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBinaryExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();

  @NotNull QlExpression getLeft();

  @Nullable QlExpression getRight();
}
