/*
 * Exposes its expressions only through one non-null list, with no named getters.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlCastExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
