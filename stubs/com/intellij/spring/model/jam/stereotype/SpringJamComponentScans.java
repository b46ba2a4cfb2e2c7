// Stand-in for the Spring plug-in's model of @ComponentScans on a class: the @ComponentScan annotations it holds.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class SpringJamComponentScans {
  public static final String ANNOTATION = "org.springframework.context.annotation.ComponentScans";
  public static final JamClassMeta<SpringJamComponentScans> META =
    new JamClassMeta<>(ANNOTATION, psiClass -> new SpringJamComponentScans(psiClass.getAnnotation(ANNOTATION)));

  private final PsiAnnotation myAnnotation;

  private SpringJamComponentScans(@NotNull PsiAnnotation annotation) {
    myAnnotation = annotation;
  }

  /** The @ComponentScan annotations of its value (one, or an array of them). */
  public @NotNull List<SpringJamComponentScan> getComponentScans() {
    List<SpringJamComponentScan> scans = new ArrayList<>();
    PsiAnnotationMemberValue value = myAnnotation.findDeclaredAttributeValue("value");
    if (value == null) return scans;
    for (PsiElement child : value.getChildren()) {
      if (child instanceof PsiAnnotation annotation && SpringJamComponentScan.ANNOTATION.equals(annotation.getQualifiedName())) {
        scans.add(new SpringJamComponentScan(annotation));
      }
    }
    return scans;
  }
}
