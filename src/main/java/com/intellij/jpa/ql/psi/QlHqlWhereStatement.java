/*
 * Statement whose where clause is declared non-null, while its fetch, limit, offset and order-by
 * clauses may each be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlHqlWhereStatement extends QlStatement {
  @Nullable QlFetchClause getFetchClause();

  @Nullable QlLimitClause getLimitClause();

  @Nullable QlOffsetClause getOffsetClause();

  @Nullable QlOrderByClause getOrderByClause();

  @NotNull QlWhereClause getWhereClause();
}
