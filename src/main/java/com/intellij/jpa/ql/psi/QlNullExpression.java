/*
 * Expression type with no accessors added to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlNullExpression extends QlExpression {
}
