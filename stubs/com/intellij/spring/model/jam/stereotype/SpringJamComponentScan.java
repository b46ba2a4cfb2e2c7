// Stand-in for the Spring plug-in's model of @ComponentScan on a class.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringJamComponentScan extends SpringJamComponentScanArchetype {
  public static final String ANNOTATION = "org.springframework.context.annotation.ComponentScan";
  public static final JamClassMeta<SpringJamComponentScan> META =
    new JamClassMeta<>(ANNOTATION, psiClass -> new SpringJamComponentScan(psiClass.getAnnotation(ANNOTATION)));

  private final PsiAnnotation myAnnotation;

  public SpringJamComponentScan(@NotNull PsiAnnotation annotation) {
    myAnnotation = annotation;
  }

  @Override
  public @Nullable PsiAnnotation getAnnotation() {
    return myAnnotation;
  }
}
