/*
 * Marker expression interface with no declared methods.
 */
package com.intellij.jpa.ql.psi;

public interface QlIndicesExpression extends QlExpression {
}
