/*
 * Expression marker interface with no methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlFunctionCallExpression extends QlExpression {
}
