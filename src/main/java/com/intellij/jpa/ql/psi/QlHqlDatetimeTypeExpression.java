/*
 * Expression type with no members added to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlDatetimeTypeExpression extends QlExpression {
}
