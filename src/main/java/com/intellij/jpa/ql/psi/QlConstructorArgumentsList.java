/*
 * Composite element, not itself an expression, that returns expressions as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlConstructorArgumentsList extends QlCompositeElement {
  @NotNull List<QlExpression> getExpressionList();
}
