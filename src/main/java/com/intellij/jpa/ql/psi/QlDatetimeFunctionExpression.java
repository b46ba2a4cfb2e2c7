/*
 * Expression node type that adds no methods to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDatetimeFunctionExpression extends QlExpression {
}
