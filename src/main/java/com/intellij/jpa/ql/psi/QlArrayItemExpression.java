/*
 * Binary expression marker; it declares nothing beyond QlBinaryExpression's operand accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlArrayItemExpression extends QlBinaryExpression {
}
