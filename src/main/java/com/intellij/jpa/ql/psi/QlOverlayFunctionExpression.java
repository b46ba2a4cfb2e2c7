/*
 * Expression subtype with no methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlOverlayFunctionExpression extends QlExpression {
}
