// Stand-in for the IDE host's patterns of any PSI element and of files.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
  public static @NotNull PsiElementPattern<PsiElement> psiElement() {
    return new PsiElementPattern<>(PsiElement.class);
  }

  public static <T extends PsiElement> @NotNull PsiElementPattern<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern<>(aClass);
  }

  public static @NotNull PsiElementPattern<PsiFile> psiFile() {
    return new PsiElementPattern<>(PsiFile.class);
  }
}
