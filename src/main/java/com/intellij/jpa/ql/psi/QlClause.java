/*
 * Common supertype for clause nodes; it declares nothing beyond QlCompositeElement.
 */
package com.intellij.jpa.ql.psi;

public interface QlClause extends QlCompositeElement {
}
