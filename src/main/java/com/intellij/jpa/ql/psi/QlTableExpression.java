/*
 * Expression type with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlTableExpression extends QlExpression {
}
