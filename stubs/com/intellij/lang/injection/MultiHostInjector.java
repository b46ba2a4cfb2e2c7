// Stand-in for the IDE host's injector of languages into host elements (string literals).
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MultiHostInjector {
  void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context);

  /** The classes of the elements the injector is asked about. */
  @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn();
}
