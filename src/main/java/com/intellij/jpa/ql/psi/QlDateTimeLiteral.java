/*
 * Literal expression type with no accessors beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDateTimeLiteral extends QlExpression {
}
