// Stand-in for the IDE host's completion item: the string it inserts, how the lookup shows it and (through
// the builder) what inserting it does.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public abstract class LookupElement {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract @NotNull String getLookupString();

  /** Fills the presentation the lookup shows: by default the lookup string. */
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
