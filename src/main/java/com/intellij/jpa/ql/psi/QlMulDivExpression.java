/*
 * Binary expression subtype whose operands come from QlBinaryExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMulDivExpression extends QlBinaryExpression {
}
