/*
 * Expression type that declares no members beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlFormatFunctionExpression extends QlExpression {
}
