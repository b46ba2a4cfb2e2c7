/*
 * Statement type with no members beyond those of QlStatement.
 */
package com.intellij.jpa.ql.psi;

public interface QlDeleteStatement extends QlStatement {
}
