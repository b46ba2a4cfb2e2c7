/*
 * QlExpression subtype with no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlTypeExpression extends QlExpression {
}
