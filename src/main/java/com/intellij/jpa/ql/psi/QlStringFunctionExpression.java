/*
 * Expression marker type without extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringFunctionExpression extends QlExpression {
}
