/*
 * Clause with one expression accessor that may yield null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlLimitClause extends QlClause {
  @Nullable QlExpression getExpression();
}
