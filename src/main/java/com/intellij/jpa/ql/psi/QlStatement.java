/*
 * Common statement supertype with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlStatement extends QlCompositeElement {
}
