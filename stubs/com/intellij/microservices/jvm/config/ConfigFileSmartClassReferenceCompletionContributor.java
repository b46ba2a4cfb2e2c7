// Stand-in for the microservices plug-in's completion of class names in configuration values: what
// a configuration file kind tells it (its files, its value elements).
package com.intellij.microservices.jvm.config;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigFileSmartClassReferenceCompletionContributor {
  protected abstract boolean isMyFile(@NotNull PsiFile file);

  protected abstract boolean isValueElement(@NotNull PsiElement position);
}
