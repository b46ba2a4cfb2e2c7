// Stand-in for the IDE host's prefix matcher: a variant matches when it starts with the typed prefix.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class PrefixMatcher {
  private final String myPrefix;

  public PrefixMatcher(@NotNull String prefix) {
    myPrefix = prefix;
  }

  public @NotNull String getPrefix() {
    return myPrefix;
  }

  public boolean prefixMatches(@NotNull String name) {
    return name.startsWith(myPrefix);
  }
}
