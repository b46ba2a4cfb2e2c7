/*
 * Expression subtype that adds no members to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlInVariableExpression extends QlExpression {
}
