/*
 * Gives its when clauses as a non-null list and its else clause as a value that may be null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlCaseExpression extends QlExpression {
  @Nullable QlElseClause getElseClause();

  @NotNull List<QlWhenClause> getWhenClauseList();
}
