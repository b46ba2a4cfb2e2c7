/*
 * Clause that holds one expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlElseClause extends QlClause {
  @Nullable QlExpression getExpression();
}
