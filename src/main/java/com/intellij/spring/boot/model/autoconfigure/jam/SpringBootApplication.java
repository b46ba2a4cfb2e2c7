package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class annotated {@code @SpringBootApplication}: the application's configuration, which also
 * enables auto-configuration and scans components in its own package.
 */
public final class SpringBootApplication {
  public static final String ANNOTATION = "org.springframework.boot.autoconfigure.SpringBootApplication";

  public static final JamClassMeta<SpringBootApplication> META = new JamClassMeta<>(ANNOTATION, SpringBootApplication::new);

  private final PsiClass myClass;

  private SpringBootApplication(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  public @NotNull PsiClass getPsiElement() {
    return myClass;
  }

  public @Nullable PsiAnnotation getAnnotation() {
    return myClass.getAnnotation(ANNOTATION);
  }
}
