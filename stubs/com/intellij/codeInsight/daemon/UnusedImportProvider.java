// Stand-in for the Java plug-in's switch of the unused-import check (extension point "unusedImportProvider").
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface UnusedImportProvider {
  boolean isUnusedImportEnabled(@NotNull PsiElement element);
}
