// Stand-in for the IDE host's occurrence of a searched word: the element it starts in and its offset there.
package com.intellij.model.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public record LeafOccurrence(@NotNull PsiElement getScope, @NotNull PsiElement getStart, int getOffsetInStart) {
}
