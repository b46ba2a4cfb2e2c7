/*
 * QlExpression subtype with no declared accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsDistinctExpression extends QlExpression {
}
