// Stand-in for the IDE host's completion provider: adds variants for positions of its pattern.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class CompletionProvider<V extends CompletionParameters> {
  protected abstract void addCompletions(@NotNull V parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result);

  void addCompletionVariants(@NotNull V parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    addCompletions(parameters, context, result);
  }
}
