/*
 * Composite element whose single expression accessor is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlPercentileContFunc extends QlCompositeElement {
  @NotNull QlExpression getExpression();
}
