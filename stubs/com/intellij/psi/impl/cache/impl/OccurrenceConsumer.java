// Stand-in for the IDE host's consumer of word occurrences for the word index: each word with the bits of
// the places it occurs in, and the count of TODO items.
package com.intellij.psi.impl.cache.impl;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.TreeMap;

public class OccurrenceConsumer {
  private final Map<String, Integer> myOccurrences = new TreeMap<>();
  private int myTodoCount;

  public void addOccurrence(@NotNull CharSequence text, int start, int end, int occurrenceMask) {
    myOccurrences.merge(text.subSequence(start, end).toString(), occurrenceMask, (a, b) -> a | b);
  }

  public void incTodoOccurrence() {
    myTodoCount++;
  }

  public @NotNull Map<String, Integer> getOccurrences() {
    return myOccurrences;
  }

  public int getTodoCount() {
    return myTodoCount;
  }
}
