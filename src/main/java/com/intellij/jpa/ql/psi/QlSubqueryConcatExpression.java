/*
 * Expression subtype with no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlSubqueryConcatExpression extends QlExpression {
}
