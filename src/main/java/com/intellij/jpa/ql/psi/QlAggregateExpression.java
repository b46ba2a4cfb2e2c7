/*
 * Marker expression type with no accessors beyond those inherited from QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlAggregateExpression extends QlExpression {
}
