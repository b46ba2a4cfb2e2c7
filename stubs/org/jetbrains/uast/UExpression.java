// Stand-in for UAST's expression.
package org.jetbrains.uast;

public interface UExpression extends UElement {
  /** The constant value of the expression, or null when it has none. */
  default Object evaluate() {
    return null;
  }

  /** The type of the expression, when known. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiType getExpressionType() {
    return null;
  }
}
