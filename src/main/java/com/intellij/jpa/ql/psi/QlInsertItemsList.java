/*
 * Composite element with no declared members.
 */
package com.intellij.jpa.ql.psi;

public interface QlInsertItemsList extends QlCompositeElement {
}
