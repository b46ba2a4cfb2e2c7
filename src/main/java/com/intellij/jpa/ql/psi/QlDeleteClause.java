/*
 * Clause type that declares nothing beyond QlClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlDeleteClause extends QlClause {
}
