/*
 * Clause type that declares no accessors beyond QlClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlGroupByClause extends QlClause {
}
