/*
 * QlExpression subtype that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlParenthesizedNotExpression extends QlExpression {
}
