// Stand-in for the IDE host's problem found by an inspection: the element, the range in it, the message, the type and the fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRangeInElement;
  private final String myDescription;
  private final ProblemHighlightType myHighlightType;
  private final LocalQuickFix[] myFixes;
  private final boolean myOnTheFly;

  public ProblemDescriptorBase(@NotNull PsiElement element, @Nullable TextRange rangeInElement, @NotNull String description,
                               @NotNull ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix @Nullable ... fixes) {
    myElement = element;
    // The range in the element is stored here without any check. IntelliJ's ProblemDescriptorBase
    // reports an error when the range does not fit inside the element's text.
    myRangeInElement = rangeInElement;
    myDescription = description;
    myHighlightType = highlightType;
    myOnTheFly = onTheFly;
    myFixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
  }

  public @NotNull PsiElement getPsiElement() {
    return myElement;
  }

  /** The range of the problem in the file. */
  public @NotNull TextRange getTextRange() {
    int start = myElement.getTextRange().getStartOffset();
    return myRangeInElement == null ? myElement.getTextRange()
                                    : new TextRange(start + myRangeInElement.getStartOffset(), start + myRangeInElement.getEndOffset());
  }

  public @NotNull String getDescriptionTemplate() {
    return myDescription;
  }

  public @NotNull ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix @NotNull [] getFixes() {
    return myFixes;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  @Override
  public String toString() {
    return getTextRange() + " " + myDescription;
  }
}
