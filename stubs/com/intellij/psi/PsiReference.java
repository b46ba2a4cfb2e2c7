// Stand-in for the IDE host's reference from an element to the one it names.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull PsiElement getElement();

  /** The range of the reference's text within its element. */
  @NotNull TextRange getRangeInElement();

  @Nullable PsiElement resolve();
}
