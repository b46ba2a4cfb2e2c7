/*
 * Wraps an expression that getExpression declares non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlNotExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
