// Stand-in for the IDE host's annotation helpers.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotationUtil {
  private AnnotationUtil() {
  }

  /** The attribute's value when it is written as a string literal, else null. */
  public static @Nullable String getStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    return value instanceof PsiLiteralExpression literal && literal.getValue() instanceof String string ? string : null;
  }
}
