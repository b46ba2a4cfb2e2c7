/*
 * QlExpression subtype that adds no methods.
 */
package com.intellij.jpa.ql.psi;

public interface QlSqlExpression extends QlExpression {
}
