/*
 * Clause subtype with no members, told apart only by its type.
 */
package com.intellij.jpa.ql.psi;

public interface QlHavingClause extends QlClause {
}
