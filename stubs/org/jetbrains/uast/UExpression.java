// Stand-in for UAST's expression.
package org.jetbrains.uast;

public interface UExpression extends UElement {
}
