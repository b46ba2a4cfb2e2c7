/*
 * Binary expression type that adds nothing to QlBinaryExpression's operand accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlComparisonExpression extends QlBinaryExpression {
}
