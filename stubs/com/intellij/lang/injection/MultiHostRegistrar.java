// Stand-in for the IDE host's registrar of an injection: a language and the places of host text it is
// read from, each with a prefix and suffix that the injected text has there and the host has not.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultiHostRegistrar {
  @NotNull MultiHostRegistrar startInjecting(@NotNull Language language);

  @NotNull MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                                       @NotNull TextRange rangeInsideHost);

  void doneInjecting();
}
