/*
 * Composite element outside the expression hierarchy that declares no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlDenseRankFunc extends QlCompositeElement {
}
