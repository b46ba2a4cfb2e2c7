/*
 * Statement type that adds nothing to QlStatement.
 */
package com.intellij.jpa.ql.psi;

public interface QlUpdateStatement extends QlStatement {
}
