/*
 * Expression subtype that adds nothing to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlElementExpression extends QlExpression {
}
