/*
 * Composite element that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlOverItem extends QlCompositeElement {
}
