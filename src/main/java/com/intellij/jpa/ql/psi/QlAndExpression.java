/*
 * Binary expression kind; its operands come only from QlBinaryExpression's getLeft and getRight.
 */
package com.intellij.jpa.ql.psi;

public interface QlAndExpression extends QlBinaryExpression {
}
