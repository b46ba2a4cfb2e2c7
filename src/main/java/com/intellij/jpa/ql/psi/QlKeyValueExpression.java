/*
 * Expression whose reference expression accessor is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlKeyValueExpression extends QlExpression {
  @NotNull QlReferenceExpression getReferenceExpression();
}
