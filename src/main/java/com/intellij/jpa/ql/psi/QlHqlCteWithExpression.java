/*
 * Holds a non-null list of QlHqlCteExpression nodes and a select statement that may be null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlHqlCteWithExpression extends QlExpression {
  @NotNull List<QlHqlCteExpression> getHqlCteExpressionList();

  @Nullable QlSelectStatement getSelectStatement();
}
