// Stand-in for the IDE host's completion parameters: the leaf at the caret, the kind of completion and
// whether it was invoked again (extended).
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class CompletionParameters {
  private final PsiElement myPosition;
  private final CompletionType myType;
  private final int myInvocationCount;

  public CompletionParameters(@NotNull PsiElement position, @NotNull CompletionType type, int invocationCount) {
    myPosition = position;
    myType = type;
    myInvocationCount = invocationCount;
  }

  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  public @NotNull CompletionType getCompletionType() {
    return myType;
  }

  /** Completion invoked twice (or more) at the same place. */
  public boolean isExtendedCompletion() {
    return myType == CompletionType.BASIC && myInvocationCount >= 2;
  }
}
