/*
 * Narrows the inherited getExpression so that its result is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlIsNullExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
