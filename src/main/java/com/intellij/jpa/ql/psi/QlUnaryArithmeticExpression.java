/*
 * Expression marker type without declared methods.
 */
package com.intellij.jpa.ql.psi;

public interface QlUnaryArithmeticExpression extends QlExpression {
}
