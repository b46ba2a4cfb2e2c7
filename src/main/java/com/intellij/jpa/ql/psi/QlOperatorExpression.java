/*
 * Expression marker type without methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlOperatorExpression extends QlExpression {
}
