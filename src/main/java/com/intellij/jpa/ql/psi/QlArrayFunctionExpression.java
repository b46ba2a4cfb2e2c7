/*
 * Expression type that narrows QlExpression without declaring accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlArrayFunctionExpression extends QlExpression {
}
