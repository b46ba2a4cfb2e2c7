// Stand-in for the Spring plug-in's placeholder helpers: finds the text between a prefix and a
// suffix, nested pairs counted (so "{id:\\d{2}}" gives "id:\\d{2}").
package com.intellij.spring.model.values;

import com.intellij.openapi.util.TextRange;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PlaceholderUtils {
  private PlaceholderUtils() {
  }

  /** The ranges of the placeholders' text in str, without prefix and suffix, in order. */
  public static Set<TextRange> getPlaceholderRanges(String str, String prefix, String suffix) {
    Set<TextRange> ranges = new LinkedHashSet<>();
    int start = str.indexOf(prefix);
    while (start >= 0) {
      int depth = 1;
      int i = start + prefix.length();
      while (i < str.length() && depth > 0) {
        if (str.startsWith(suffix, i)) {
          depth--;
          if (depth == 0) break;
          i += suffix.length();
        }
        else if (str.startsWith(prefix, i)) {
          depth++;
          i += prefix.length();
        }
        else {
          i++;
        }
      }
      if (depth > 0) break;
      ranges.add(new TextRange(start + prefix.length(), i));
      start = str.indexOf(prefix, i + suffix.length());
    }
    return ranges;
  }
}
