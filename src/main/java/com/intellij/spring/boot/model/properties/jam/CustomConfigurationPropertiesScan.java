package com.intellij.spring.boot.model.properties.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An annotation of its own, meta-annotated with {@code @ConfigurationPropertiesScan}, on a class: it scans
 * as that annotation does, with the attributes written where it is used.
 */
public final class CustomConfigurationPropertiesScan extends ConfigurationPropertiesScan {
  public static final JamClassMeta<CustomConfigurationPropertiesScan> JAM_KEY = new JamClassMeta<>(psiClass -> {
    PsiAnnotation custom = findCustomAnnotation(psiClass);
    return custom == null ? null : new CustomConfigurationPropertiesScan(psiClass, custom);
  });

  private CustomConfigurationPropertiesScan(@NotNull PsiClass psiClass, @NotNull PsiAnnotation annotation) {
    super(psiClass, annotation);
  }

  private static @Nullable PsiAnnotation findCustomAnnotation(@NotNull PsiClass psiClass) {
    for (PsiAnnotation annotation : psiClass.getAnnotations()) {
      if (ANNOTATION.equals(annotation.getQualifiedName())) continue;
      PsiClass annotationType = annotation.resolveAnnotationType();
      if (annotationType != null && annotationType.hasAnnotation(ANNOTATION)) return annotation;
    }
    return null;
  }
}
