/*
 * Returns its sub-expressions as a single non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlNullifExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
