/*
 * Clause with a single expression accessor that may return null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlFetchClause extends QlClause {
  @Nullable QlExpression getExpression();
}
