/*
 * Redeclares getExpression as non-null for the expression this node wraps.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlExistsExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
