/*
 * Clause holding search specifications and an identifier, either of which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHqlSearchClause extends QlClause {
  @Nullable QlHqlSearchSpecifications getHqlSearchSpecifications();

  @Nullable QlIdentifier getIdentifier();
}
