/*
 * Offers a non-null expression list plus a with clause and a join argument, each of which may be
 * null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlJoinExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();

  @Nullable QlHqlWithClause getHqlWithClause();

  @Nullable QlExpression getJoinArgument();
}
