/*
 * Clause marker type with no declared members.
 */
package com.intellij.jpa.ql.psi;

public interface QlOrderByClause extends QlClause {
}
