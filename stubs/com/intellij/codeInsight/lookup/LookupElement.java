// Stand-in for the IDE host's completion variant: its text and what inserting it does.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public abstract class LookupElement {
  public abstract @NotNull String getLookupString();
}
