/*
 * Composite element with no members and no expression supertype.
 */
package com.intellij.jpa.ql.psi;

public interface QlFilterItem extends QlCompositeElement {
}
