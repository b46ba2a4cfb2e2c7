/*
 * Expression marker type that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsEmptyExpression extends QlExpression {
}
