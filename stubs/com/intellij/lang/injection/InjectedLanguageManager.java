// Stand-in for the IDE host's manager of injected languages: an injected fragment is a file whose
// context is the string literal (injection host) it was injected into.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static @NotNull InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return file.getContext() instanceof PsiLanguageInjectionHost;
  }

  /** The host the fragment holding the element was injected into, else null. */
  public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement element) {
    PsiFile file = element instanceof PsiFile psiFile ? psiFile : element.getContainingFile();
    return file != null && file.getContext() instanceof PsiLanguageInjectionHost host ? host : null;
  }
}
