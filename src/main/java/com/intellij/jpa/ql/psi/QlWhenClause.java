/*
 * Clause whose then-clause accessor may return null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlWhenClause extends QlClause {
  @Nullable QlThenClause getThenClause();
}
