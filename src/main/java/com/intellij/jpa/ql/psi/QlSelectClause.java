/*
 * Clause that gives its expressions as one non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlSelectClause extends QlClause {
  @NotNull List<QlExpression> getExpressionList();
}
