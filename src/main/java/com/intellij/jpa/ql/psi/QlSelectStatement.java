/*
 * Statement whose expression, fetch, limit, offset and order-by clauses and nested select
 * statement may each be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlSelectStatement extends QlStatement {
  @Nullable QlExpression getExpression();

  @Nullable QlFetchClause getFetchClause();

  @Nullable QlLimitClause getLimitClause();

  @Nullable QlOffsetClause getOffsetClause();

  @Nullable QlOrderByClause getOrderByClause();

  @Nullable QlSelectStatement getSelectStatement();
}
