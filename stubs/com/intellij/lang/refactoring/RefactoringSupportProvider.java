// Stand-in for the IDE host's refactoring support of a language (extension point "lang.refactoringSupport").
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
  /** Whether the language's refactorings are offered at the element. */
  public boolean isAvailable(@NotNull PsiElement context) {
    return true;
  }

  public @Nullable RefactoringActionHandler getIntroduceParameterHandler() {
    return null;
  }
}
