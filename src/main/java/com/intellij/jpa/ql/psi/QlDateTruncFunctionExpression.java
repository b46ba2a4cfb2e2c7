/*
 * Marker subtype of QlExpression that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlDateTruncFunctionExpression extends QlExpression {
}
