/*
 * Node whose identifier and select statement are declared non-null, while its cycle and search
 * clauses may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlHqlCteExpression extends QlExpression {
  @Nullable QlHqlCycleClause getHqlCycleClause();

  @Nullable QlHqlSearchClause getHqlSearchClause();

  @NotNull QlIdentifier getIdentifier();

  @NotNull QlSelectStatement getSelectStatement();
}
