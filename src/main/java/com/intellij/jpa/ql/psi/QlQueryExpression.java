/*
 * Query node with nine clause accessors, from select and from through fetch, each declared
 * nullable, so callers must handle any clause being absent.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlQueryExpression extends QlExpression {
  @Nullable QlFetchClause getFetchClause();

  @Nullable QlFromClause getFromClause();

  @Nullable QlGroupByClause getGroupByClause();

  @Nullable QlHavingClause getHavingClause();

  @Nullable QlLimitClause getLimitClause();

  @Nullable QlOffsetClause getOffsetClause();

  @Nullable QlOrderByClause getOrderByClause();

  @Nullable QlSelectClause getSelectClause();

  @Nullable QlWhereClause getWhereClause();
}
