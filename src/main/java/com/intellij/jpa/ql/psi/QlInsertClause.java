/*
 * Clause whose only accessor returns a reference expression or null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlInsertClause extends QlClause {
  @Nullable QlReferenceExpression getReferenceExpression();
}
