/*
 * Composite node, not an expression, with no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlCumeDistFunc extends QlCompositeElement {
}
