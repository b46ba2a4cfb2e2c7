// Stand-in for the IDE host's problem: the element, the range in it, the message, the type and the fixes
// (ProblemDescriptorBase holds them; other problems give the element and the message).
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ProblemDescriptor {
  ProblemDescriptor[] EMPTY_ARRAY = new ProblemDescriptor[0];

  @NotNull PsiElement getPsiElement();

  @NotNull String getDescriptionTemplate();

  /** The range of the problem in the file. */
  default @NotNull TextRange getTextRange() {
    return getPsiElement().getTextRange();
  }

  default @NotNull ProblemHighlightType getHighlightType() {
    return ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  default LocalQuickFix @NotNull [] getFixes() {
    return LocalQuickFix.EMPTY_ARRAY;
  }

  default boolean isOnTheFly() {
    return false;
  }
}
