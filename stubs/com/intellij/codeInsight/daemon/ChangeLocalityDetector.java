// Stand-in for the IDE host's extension that widens the scope highlighting redoes after a change.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ChangeLocalityDetector {
  /** The element to highlight anew after changedElement changed, or null for the default scope. */
  @Nullable PsiElement getChangeHighlightingDirtyScopeFor(PsiElement changedElement);
}
