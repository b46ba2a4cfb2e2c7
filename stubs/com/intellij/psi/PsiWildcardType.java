// Stand-in for the IDE host's wildcard type (? extends X); the stand-in's types drop wildcard arguments, so none is made.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiWildcardType extends PsiType {
  /** The bound written after extends or super; null for a bare ?. */
  public abstract @Nullable PsiType getBound();

  @Override
  public @NotNull String getCanonicalText() {
    PsiType bound = getBound();
    return bound == null ? "?" : "? extends " + bound.getCanonicalText();
  }
}
