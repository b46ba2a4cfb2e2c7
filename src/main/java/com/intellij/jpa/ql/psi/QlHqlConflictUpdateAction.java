/*
 * Node holding a set clause and a where clause, each of which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHqlConflictUpdateAction extends QlCompositeElement {
  @Nullable QlSetClause getSetClause();

  @Nullable QlWhereClause getWhereClause();
}
