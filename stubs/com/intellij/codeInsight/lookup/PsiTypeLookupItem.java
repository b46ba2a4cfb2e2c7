// Stand-in for the IDE host's completion item of a type: shown by the type's short name.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class PsiTypeLookupItem extends LookupElement {
  private final PsiType myType;

  private PsiTypeLookupItem(PsiType type) {
    myType = type;
  }

  public static @NotNull PsiTypeLookupItem createLookupItem(@NotNull PsiType type) {
    return new PsiTypeLookupItem(type);
  }

  public @NotNull PsiType getType() {
    return myType;
  }

  @Override
  public @NotNull String getLookupString() {
    String text = myType.getCanonicalText();
    String raw = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
    return raw.substring(raw.lastIndexOf('.') + 1);
  }
}
