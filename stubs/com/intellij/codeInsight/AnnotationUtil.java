// Stand-in for the IDE host's annotation helpers.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public final class AnnotationUtil {
  private AnnotationUtil() {
  }

  /** The attribute's value when it is a boolean constant, else null. */
  public static @Nullable Boolean getBooleanAttributeValue(@NotNull PsiAnnotation annotation, @NotNull String attributeName) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    return value instanceof PsiLiteralExpression literal && literal.getValue() instanceof Boolean b ? b : null;
  }

  /** The attribute's value when it is written as a string literal, else null. */
  /** The values of an attribute value: those of an array, else the value itself. */
  public static @NotNull java.util.List<PsiAnnotationMemberValue> arrayAttributeValues(@Nullable PsiAnnotationMemberValue value) {
    if (value instanceof com.intellij.psi.PsiArrayInitializerMemberValue array) return java.util.List.of(array.getInitializers());
    return value == null ? java.util.List.of() : java.util.List.of(value);
  }

  public static @Nullable String getStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    return stringValue(annotation, annotation.findAttributeValue(attributeName));
  }

  /** The attribute's value when it is written (not a default) as a string literal or a concatenation of constants, else null. */
  public static @Nullable String getDeclaredStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    return stringValue(annotation, annotation.findDeclaredAttributeValue(attributeName));
  }

  private static @Nullable String stringValue(@NotNull PsiAnnotation annotation, @Nullable PsiAnnotationMemberValue value) {
    Object constant = com.intellij.psi.JavaPsiFacade.getInstance(annotation.getProject()).getConstantEvaluationHelper().computeConstantExpression(value);
    return constant instanceof String string ? string : null;
  }

  /** The annotations of those names written on owner, in the order written; inHierarchy is moot here (only those written on owner). */
  public static @NotNull java.util.List<PsiAnnotation> findAllAnnotations(@NotNull PsiModifierListOwner owner, @NotNull Collection<String> qualifiedNames,
                                                                          boolean inHierarchy) {
    return java.util.Arrays.stream(owner.getAnnotations()).filter(annotation -> qualifiedNames.contains(annotation.getQualifiedName())).toList();
  }

  public static @Nullable PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, @NotNull String... qualifiedNames) {
    return findAnnotation(owner, false, qualifiedNames);
  }

  /** The first of the annotations written on owner; skipExternal is moot here (no external annotations). */
  public static @Nullable PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, boolean skipExternal,
                                                       @NotNull String... qualifiedNames) {
    if (owner == null) return null;
    for (String name : qualifiedNames) {
      PsiAnnotation annotation = owner.getAnnotation(name);
      if (annotation != null) return annotation;
    }
    return null;
  }

  /** Whether one of the annotations is written on owner (flags 0: no inherited or external ones). */
  public static boolean isAnnotated(@NotNull PsiModifierListOwner owner, @NotNull Collection<String> qualifiedNames, int flags) {
    return findAnnotation(owner, qualifiedNames.toArray(new String[0])) != null;
  }
}
