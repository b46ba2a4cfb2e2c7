/*
 * QlExpression subtype that declares no methods; only its type sets it apart.
 */
package com.intellij.jpa.ql.psi;

public interface QlFunctionInvocationExpression extends QlExpression {
}
