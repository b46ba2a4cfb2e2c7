/*
 * Expression kind with no methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsBooleanExpression extends QlExpression {
}
