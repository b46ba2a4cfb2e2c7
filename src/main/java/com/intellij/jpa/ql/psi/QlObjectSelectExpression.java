/*
 * Expression with a reference expression accessor that may return null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlObjectSelectExpression extends QlExpression {
  @Nullable QlReferenceExpression getReferenceExpression();
}
