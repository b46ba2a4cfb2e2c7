/*
 * Statement subtype that adds no members to QlStatement.
 */
package com.intellij.jpa.ql.psi;

public interface QlInsertStatement extends QlStatement {
}
