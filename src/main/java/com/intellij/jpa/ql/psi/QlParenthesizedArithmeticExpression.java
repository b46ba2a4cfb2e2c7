/*
 * Expression type that declares no extra accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlParenthesizedArithmeticExpression extends QlExpression {
}
