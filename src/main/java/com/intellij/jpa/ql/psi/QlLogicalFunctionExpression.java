/*
 * Expression subtype that declares no methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlLogicalFunctionExpression extends QlExpression {
}
