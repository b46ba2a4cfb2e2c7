// Stand-in for the IDE host's splitting of identifiers into words: at each change from a lower-case letter
// or digit to an upper-case one, before the last capital of a run of capitals that starts a word
// ("URLRepository": URL, Repository), and at digits and other characters, which are left out.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class NameUtilCore {
  private NameUtilCore() {
  }

  public static @NotNull List<String> splitNameIntoWordList(@NotNull String name) {
    List<String> words = new ArrayList<>();
    StringBuilder word = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      boolean startsWord = word.length() > 0 && (
        Character.isUpperCase(c) && (!Character.isUpperCase(name.charAt(i - 1))
                                     || i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1)))
        || Character.isDigit(c) != Character.isDigit(name.charAt(i - 1)));
      if (!Character.isLetterOrDigit(c)) {
        if (word.length() > 0) words.add(word.toString());
        word.setLength(0);
        continue;
      }
      if (startsWord) {
        words.add(word.toString());
        word.setLength(0);
      }
      word.append(c);
    }
    if (word.length() > 0) words.add(word.toString());
    return words;
  }
}
