/*
 * Binary expression type that adds nothing to QlBinaryExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMemberOfExpression extends QlBinaryExpression {
}
