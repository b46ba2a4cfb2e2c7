// Stand-in for UAST's expression.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface UExpression extends UElement {
  /** The constant value of the expression, else null. */
  @Nullable Object evaluate();
}
