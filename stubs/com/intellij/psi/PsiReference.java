// Stand-in for the IDE host's reference: a range in an element that resolves to another element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull PsiElement getElement();

  /** The range of the reference inside its element. */
  @NotNull TextRange getRangeInElement();

  @Nullable PsiElement resolve();

  /** The referenced text. */
  default @NotNull String getCanonicalText() {
    TextRange range = getRangeInElement();
    return getElement().getText().substring(range.getStartOffset(), range.getEndOffset());
  }

  default PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("Rename is not supported");
  }

  default PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Bind is not supported");
  }

  /** The completion variants at the reference. */
  default Object @NotNull [] getVariants() {
    return new Object[0];
  }

  default boolean isReferenceTo(@NotNull PsiElement element) {
    return resolve() == element;
  }
}
