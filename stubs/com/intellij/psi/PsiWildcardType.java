// Stand-in for the IDE host's wildcard type argument (?, ? extends X, ? super X).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public abstract class PsiWildcardType extends PsiType {
  /** The bound written after extends or super; null for a bare ?. */
  public abstract @Nullable PsiType getBound();
}
