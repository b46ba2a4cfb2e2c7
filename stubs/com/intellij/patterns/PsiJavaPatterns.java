// Stand-in for the IDE host's patterns of Java PSI elements.
package com.intellij.patterns;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNameValuePair;
import org.jetbrains.annotations.NotNull;

public class PsiJavaPatterns extends PlatformPatterns {
  public static @NotNull PsiElementPattern<PsiClass> psiClass() {
    return new PsiElementPattern<>(PsiClass.class);
  }

  public static @NotNull PsiElementPattern<PsiLiteralExpression> literalExpression() {
    return new PsiElementPattern<>(PsiLiteralExpression.class);
  }

  public static @NotNull PsiElementPattern<PsiNameValuePair> psiNameValuePair() {
    return new PsiElementPattern<>(PsiNameValuePair.class);
  }

  public static @NotNull PsiElementPattern<PsiAnnotation> psiAnnotation() {
    return new PsiElementPattern<>(PsiAnnotation.class);
  }
}
