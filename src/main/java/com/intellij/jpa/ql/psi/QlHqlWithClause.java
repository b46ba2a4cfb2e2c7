/*
 * Clause wrapping one expression that may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHqlWithClause extends QlClause {
  @Nullable QlExpression getExpression();
}
