/*
 * Literal expression type that declares nothing new.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringLiteral extends QlExpression {
}
