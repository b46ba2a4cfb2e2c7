// Stand-in for the IDE host's provider of usages the code doesn't show (extension point "implicitUsageProvider").
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ImplicitUsageProvider {
  boolean isImplicitUsage(@NotNull PsiElement element);

  boolean isImplicitRead(@NotNull PsiElement element);

  boolean isImplicitWrite(@NotNull PsiElement element);
}
