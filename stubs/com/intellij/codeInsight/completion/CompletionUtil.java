// Stand-in for the IDE host's completion helpers. The stand-in runs no completion, so there are no
// copied files to map back: every element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class CompletionUtil {
  private CompletionUtil() {
  }

  public static <E extends PsiElement> @NotNull E getOriginalOrSelf(@NotNull E element) {
    return element;
  }
}
