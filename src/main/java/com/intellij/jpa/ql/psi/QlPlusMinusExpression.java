/*
 * Binary expression subtype with no added members.
 */
package com.intellij.jpa.ql.psi;

public interface QlPlusMinusExpression extends QlBinaryExpression {
}
