/*
 * Composite node wrapping one identifier that is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlHqlCycleIdentifier extends QlCompositeElement {
  @NotNull QlIdentifier getIdentifier();
}
