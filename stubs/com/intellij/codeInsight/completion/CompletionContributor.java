// Stand-in for the IDE host's completion contributor (extension point "completion.contributor"): the
// providers it extends with, each asked for positions its pattern takes.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private record Extension(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
  }

  private final List<Extension> myExtensions = new ArrayList<>();

  public final void extend(CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                           @NotNull CompletionProvider<CompletionParameters> provider) {
    myExtensions.add(new Extension(type, place, provider));
  }

  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    for (Extension extension : myExtensions) {
      if (result.isStopped()) return;
      if ((extension.type() == null || extension.type() == parameters.getCompletionType()) && extension.place().accepts(parameters.getPosition())) {
        // The provider gets a fresh context that the pattern never saw. The IDE instead passes on
        // the context the pattern was matched with.
        extension.provider().addCompletionVariants(parameters, new ProcessingContext(), result);
      }
    }
  }
}
