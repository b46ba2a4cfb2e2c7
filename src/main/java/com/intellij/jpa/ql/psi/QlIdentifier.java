/*
 * Composite node, not an expression, that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlIdentifier extends QlCompositeElement {
}
