/*
 * Expression marker type; every accessor it has is inherited from QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlConstructorExpression extends QlExpression {
}
