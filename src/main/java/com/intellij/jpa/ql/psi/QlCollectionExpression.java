/*
 * Narrows the getExpression inherited as nullable so that it is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlCollectionExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
