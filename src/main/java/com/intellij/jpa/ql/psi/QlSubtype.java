/*
 * Composite element that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlSubtype extends QlCompositeElement {
}
