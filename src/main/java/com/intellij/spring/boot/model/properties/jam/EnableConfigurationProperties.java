package com.intellij.spring.boot.model.properties.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.util.PsiTypesUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** {@code @EnableConfigurationProperties} on a class: the configuration properties classes it enables. */
public final class EnableConfigurationProperties {
  public static final String ANNOTATION = "org.springframework.boot.context.properties.EnableConfigurationProperties";

  public static final JamClassMeta<EnableConfigurationProperties> CLASS_META = new JamClassMeta<>(ANNOTATION, EnableConfigurationProperties::new);

  private final PsiClass myClass;

  private EnableConfigurationProperties(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  /** The classes of the class literals of "value" the project has, in their order. */
  public @NotNull List<PsiClass> getValue() {
    return classLiterals(myClass.getAnnotation(ANNOTATION), "value");
  }

  /** The classes of the class literals written for the attribute ("A.class" or {A.class, B.class}). */
  static @NotNull List<PsiClass> classLiterals(PsiAnnotation annotation, String attribute) {
    List<PsiClass> classes = new ArrayList<>();
    if (annotation == null) return classes;
    for (PsiAnnotationMemberValue value : AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue(attribute))) {
      if (value instanceof PsiClassObjectAccessExpression classLiteral) {
        PsiClass psiClass = PsiTypesUtil.getPsiClass(classLiteral.getOperand().getType());
        if (psiClass != null) classes.add(psiClass);
      }
    }
    return classes;
  }
}
