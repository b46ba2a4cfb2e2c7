/*
 * Offers its expressions as one non-null list with no named accessors.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlCoalesceExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
