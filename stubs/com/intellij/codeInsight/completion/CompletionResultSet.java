// Stand-in for the IDE host's completion result: the variants added, the prefix matcher, and whether the
// contributors after this one are asked.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CompletionResultSet {
  private final PrefixMatcher myMatcher;
  private final List<LookupElement> myElements = new ArrayList<>();
  private boolean myStopped;

  public CompletionResultSet(@NotNull PrefixMatcher matcher) {
    myMatcher = matcher;
  }

  public void addElement(@NotNull LookupElement element) {
    if (myMatcher.prefixMatches(element.getLookupString())) myElements.add(element);
  }

  public @NotNull PrefixMatcher getPrefixMatcher() {
    return myMatcher;
  }

  public void stopHere() {
    myStopped = true;
  }

  public boolean isStopped() {
    return myStopped;
  }

  public @NotNull List<LookupElement> getElements() {
    return myElements;
  }
}
