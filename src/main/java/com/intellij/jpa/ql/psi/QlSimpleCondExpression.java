/*
 * Expression type with no declared accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlSimpleCondExpression extends QlExpression {
}
