/*
 * Shared expression contract: an operator token type that may be null, a non-null operand list,
 * and a QlType whose nullness carries no annotation.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlExpressionBase extends QlCompositeElement {
  @Nullable IElementType getOperator();

  @NotNull List<QlExpression> getOperands();

  QlType getType();
}
