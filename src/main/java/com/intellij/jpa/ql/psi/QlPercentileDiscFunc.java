/*
 * Composite node that exposes one expression, declared never null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlPercentileDiscFunc extends QlCompositeElement {
  @NotNull QlExpression getExpression();
}
