// Stand-in for the IDE host's plain insert handler: the variant's text, already inserted, is all.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public class BasicInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
  }
}
