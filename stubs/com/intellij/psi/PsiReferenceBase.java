// Stand-in for the IDE host's reference base: an element and the range of the reference in it; a soft
// reference is not reported when it resolves to nothing.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRangeInElement;

  protected PsiReferenceBase(@NotNull T element, @NotNull TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  @Override
  public @NotNull T getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRangeInElement;
  }

  /** The referenced text. */
  public @NotNull String getValue() {
    return getCanonicalText();
  }

  public boolean isSoft() {
    return false;
  }
}
