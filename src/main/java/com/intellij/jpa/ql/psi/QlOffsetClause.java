/*
 * Clause that exposes one expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlOffsetClause extends QlClause {
  @Nullable QlExpression getExpression();
}
