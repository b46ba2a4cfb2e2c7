/*
 * Expression subtype that declares no methods.
 */
package com.intellij.jpa.ql.psi;

public interface QlTreatExpression extends QlExpression {
}
