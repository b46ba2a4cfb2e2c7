/*
 * Clause type with nothing added to QlClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlPartitionByClause extends QlClause {
}
