/*
 * Literal expression type with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlBooleanLiteral extends QlExpression {
}
