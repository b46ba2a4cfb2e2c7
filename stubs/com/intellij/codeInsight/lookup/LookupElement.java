// Stand-in for the IDE host's completion item: the string it inserts.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public abstract class LookupElement {
  public abstract @NotNull String getLookupString();

  @Override
  public String toString() {
    return getLookupString();
  }
}
