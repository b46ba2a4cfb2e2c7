/*
 * Expression type that adds no members to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlTruncFunctionExpression extends QlExpression {
}
