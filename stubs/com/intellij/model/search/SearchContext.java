// Stand-in for the IDE host's contexts of a word search (code, comments, strings).
package com.intellij.model.search;

import org.jetbrains.annotations.NotNull;

public enum SearchContext {
  IN_CODE, IN_COMMENTS, IN_STRINGS;

  public static @NotNull SearchContext inCode() {
    return IN_CODE;
  }
}
