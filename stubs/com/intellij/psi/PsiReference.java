// Stand-in for the IDE host's reference: a range in an element that resolves to another element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull PsiElement getElement();

  /** The range of the reference inside its element. */
  @NotNull TextRange getRangeInElement();

  @Nullable PsiElement resolve();
}
