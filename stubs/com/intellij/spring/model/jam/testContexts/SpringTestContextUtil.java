// Stand-in for the Spring plug-in's test context helpers: a test context configuration class is one
// annotated with @ContextConfiguration or a Spring Boot test annotation.
package com.intellij.spring.model.jam.testContexts;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class SpringTestContextUtil {
  private static final SpringTestContextUtil INSTANCE = new SpringTestContextUtil();
  private static final String[] ANNOTATIONS = {
    "org.springframework.test.context.ContextConfiguration",
    "org.springframework.boot.test.context.SpringBootTest",
    "org.springframework.test.context.BootstrapWith"
  };

  public static @NotNull SpringTestContextUtil getInstance() {
    return INSTANCE;
  }

  public boolean isTestContextConfigurationClass(@NotNull PsiClass psiClass) {
    for (String annotation : ANNOTATIONS) {
      if (psiClass.hasAnnotation(annotation)) return true;
    }
    return false;
  }
}
