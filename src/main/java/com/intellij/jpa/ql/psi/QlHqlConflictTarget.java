/*
 * Composite node that gives a non-null expression list and an identifier that may be null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlHqlConflictTarget extends QlCompositeElement {
  @NotNull List<QlExpression> getExpressionList();

  @Nullable QlIdentifier getIdentifier();
}
