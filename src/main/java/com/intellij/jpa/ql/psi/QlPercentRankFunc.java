/*
 * Composite element, not an expression, that exposes a non-null expression list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlPercentRankFunc extends QlCompositeElement {
  @NotNull List<QlExpression> getExpressionList();
}
