/*
 * Clause with a cycle identifier that may be null and two non-null lists, one of identifiers and
 * one of string literals.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlHqlCycleClause extends QlClause {
  @Nullable QlHqlCycleIdentifier getHqlCycleIdentifier();

  @NotNull List<QlIdentifier> getIdentifierList();

  @NotNull List<QlStringLiteral> getStringLiteralList();
}
