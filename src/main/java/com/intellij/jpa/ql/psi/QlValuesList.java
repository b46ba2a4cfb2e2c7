/*
 * Composite element with no declared members.
 */
package com.intellij.jpa.ql.psi;

public interface QlValuesList extends QlCompositeElement {
}
