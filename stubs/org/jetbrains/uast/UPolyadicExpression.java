// Stand-in for UAST's expression of several operands joined by one operator (a string concatenation).
package org.jetbrains.uast;

public interface UPolyadicExpression extends UExpression {
}
