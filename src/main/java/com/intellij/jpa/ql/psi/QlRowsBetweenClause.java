/*
 * Clause that exposes its numeric literals as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlRowsBetweenClause extends QlClause {
  @NotNull List<QlNumericLiteral> getNumericLiteralList();
}
