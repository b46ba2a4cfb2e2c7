/*
 * Binary expression type; its two sides come from QlBinaryExpression's getLeft and getRight.
 */
package com.intellij.jpa.ql.psi;

public interface QlSetAssignment extends QlBinaryExpression {
}
