/*
 * Expression type that declares nothing beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlInputParameter extends QlExpression {
}
