/*
 * Expression node type that adds no members; its type alone marks it.
 */
package com.intellij.jpa.ql.psi;

public interface QlAggregateComparationExpression extends QlExpression {
}
