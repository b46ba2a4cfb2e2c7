/*
 * Clause subtype with no declared members.
 */
package com.intellij.jpa.ql.psi;

public interface QlUpdateClause extends QlClause {
}
