/*
 * Expression type that declares no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlTypeExpression extends QlExpression {
}
