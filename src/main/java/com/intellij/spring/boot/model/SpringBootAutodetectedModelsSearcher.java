package com.intellij.spring.boot.model;

import com.intellij.psi.PsiClass;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;

/** Finds the Spring Boot applications a module launches and the configuration classes it launches them with. */
public final class SpringBootAutodetectedModelsSearcher {
  private SpringBootAutodetectedModelsSearcher() {
  }

  /** A call that launches an application (SpringApplication.run, a builder's run) and the configuration classes passed to it. */
  public record LauncherConfigurations(@NotNull UCallExpression getCallExpression, @NotNull Set<PsiClass> getConfigurations) {
  }
}
