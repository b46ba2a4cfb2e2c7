/*
 * Base expression type whose own getExpression may return null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlExpression extends QlExpressionBase {
  @Nullable QlExpression getExpression();
}
