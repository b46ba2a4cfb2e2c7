package com.intellij.spring.boot.model.testing.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.testContexts.ContextConfiguration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A test class whose context Spring Boot bootstraps (annotated {@code @SpringBootTest} or one of the
 * test slices, which carry {@code @BootstrapWith}).
 */
public final class SpringBootstrapWithTest implements ContextConfiguration {
  /** The Boot test annotations, {@code @SpringBootTest} first. */
  public static final List<String> ANNOTATIONS = List.of(
    "org.springframework.boot.test.context.SpringBootTest",
    "org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest",
    "org.springframework.boot.test.autoconfigure.web.reactive.WebFluxTest",
    "org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest",
    "org.springframework.boot.test.autoconfigure.jdbc.JdbcTest",
    "org.springframework.boot.test.autoconfigure.json.JsonTest",
    "org.springframework.boot.test.autoconfigure.web.client.RestClientTest",
    "org.springframework.test.context.BootstrapWith");

  private final PsiClass myClass;
  private final PsiAnnotation myAnnotation;

  private SpringBootstrapWithTest(@NotNull PsiClass psiClass, @NotNull PsiAnnotation annotation) {
    myClass = psiClass;
    myAnnotation = annotation;
  }

  /** The test of the class when one of the annotations is on it, else null. */
  public static @Nullable SpringBootstrapWithTest from(@NotNull PsiClass psiClass) {
    for (String name : ANNOTATIONS) {
      PsiAnnotation annotation = psiClass.getAnnotation(name);
      if (annotation != null) return new SpringBootstrapWithTest(psiClass, annotation);
    }
    return null;
  }

  @Override
  public @NotNull PsiAnnotation getAnnotation() {
    return myAnnotation;
  }

  @Override
  public @NotNull PsiClass getPsiElement() {
    return myClass;
  }
}
