// Stand-in for the Spring plug-in's model of @ExtendWith(SpringExtension.class).
package com.intellij.spring.model.jam.testContexts.junit;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import org.jetbrains.annotations.Nullable;

public final class ExtendsWithSpringExtension {
  private ExtendsWithSpringExtension() {
  }

  /** Whether the @ExtendWith annotation names Spring's JUnit extension among its classes. */
  public static boolean isJUnitSpringExtension(@Nullable PsiAnnotation extendWith) {
    PsiAnnotationMemberValue value = extendWith == null ? null : extendWith.findDeclaredAttributeValue("value");
    return value != null && value.getText().matches("(?s).*\\bSpringExtension\\.class.*");
  }
}
