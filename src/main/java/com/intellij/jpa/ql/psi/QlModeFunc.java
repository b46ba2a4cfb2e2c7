/*
 * Composite element outside the expression types that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlModeFunc extends QlCompositeElement {
}
