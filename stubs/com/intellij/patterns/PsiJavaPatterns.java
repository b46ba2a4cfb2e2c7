// Stand-in for the IDE host's patterns of Java PSI elements.
package com.intellij.patterns;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNameValuePair;
import org.jetbrains.annotations.NotNull;

public class PsiJavaPatterns extends PlatformPatterns {
  /**
   * Each factory here gives a plain PsiElementPattern.Capture, where the platform gives its own
   * pattern classes, such as PsiClassPattern.
   */
  public static @NotNull PsiElementPattern.Capture<PsiClass> psiClass() {
    return new PsiElementPattern.Capture<>(PsiClass.class);
  }

  public static @NotNull PsiElementPattern.Capture<PsiLiteralExpression> literalExpression() {
    return new PsiElementPattern.Capture<>(PsiLiteralExpression.class);
  }

  public static @NotNull PsiElementPattern.Capture<PsiNameValuePair> psiNameValuePair() {
    return new PsiElementPattern.Capture<>(PsiNameValuePair.class);
  }

  public static @NotNull PsiElementPattern.Capture<PsiAnnotation> psiAnnotation() {
    return new PsiElementPattern.Capture<>(PsiAnnotation.class);
  }
}
