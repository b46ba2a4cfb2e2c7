// Stand-in for the IDE host's entry to the element patterns: any PSI element and files.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
  public static <T extends PsiElement> @NotNull PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass);
  }

  public static @NotNull PsiElementPattern.Capture<PsiElement> psiElement() {
    return new PsiElementPattern.Capture<>(PsiElement.class);
  }

  public static @NotNull PsiElementPattern.Capture<PsiFile> psiFile() {
    return new PsiElementPattern.Capture<>(PsiFile.class);
  }
}
