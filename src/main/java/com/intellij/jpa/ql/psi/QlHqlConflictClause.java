/*
 * Clause marker interface with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlConflictClause extends QlClause {
}
