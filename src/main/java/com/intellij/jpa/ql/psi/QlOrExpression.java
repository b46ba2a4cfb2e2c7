/*
 * Binary expression with nothing beyond QlBinaryExpression's accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlOrExpression extends QlBinaryExpression {
}
