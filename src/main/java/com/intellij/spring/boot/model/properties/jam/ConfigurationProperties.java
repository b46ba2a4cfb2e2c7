package com.intellij.spring.boot.model.properties.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@code @ConfigurationProperties} declaration: on a class, whose properties it binds, or on a bean
 * producer method, which binds the properties of the class it returns.
 */
public class ConfigurationProperties {
  public static final String ANNOTATION = "org.springframework.boot.context.properties.ConfigurationProperties";

  public static final JamClassMeta<ConfigurationProperties> CLASS_META = new JamClassMeta<>(ANNOTATION, ConfigurationProperties::new);

  private final PsiModifierListOwner myOwner;

  protected ConfigurationProperties(@NotNull PsiModifierListOwner owner) {
    myOwner = owner;
  }

  public @NotNull PsiModifierListOwner getPsiElement() {
    return myOwner;
  }

  public @Nullable PsiAnnotation getAnnotation() {
    return myOwner.getAnnotation(ANNOTATION);
  }

  /** The prefix of the keys: the "value" attribute, else "prefix"; null when neither is written. */
  public @Nullable String getValueOrPrefix() {
    PsiAnnotation annotation = getAnnotation();
    if (annotation == null) return null;
    String value = AnnotationUtil.getStringAttributeValue(annotation, "value");
    return value != null ? value : AnnotationUtil.getStringAttributeValue(annotation, "prefix");
  }

  /** Whether the declaration binds the properties of psiClass: the annotated class, or the class a producer method returns. */
  public boolean isDefinitionFor(@NotNull PsiClass psiClass) {
    return psiClass.equals(getBoundClass());
  }

  protected @Nullable PsiClass getBoundClass() {
    return myOwner instanceof PsiClass psiClass ? psiClass : null;
  }

  /** The declaration on a class or a producer method, else null. */
  public static @Nullable ConfigurationProperties getByPsiMember(@Nullable PsiMember psiMember) {
    if (psiMember instanceof PsiClass psiClass) return CLASS_META.getJamElement(psiClass);
    if (psiMember instanceof PsiMethod psiMethod) return Method.METHOD_META.getJamElement(psiMethod);
    return null;
  }

  /** The declaration on a bean producer method. */
  public static class Method extends ConfigurationProperties {
    public static final JamMethodMeta<Method> METHOD_META = new JamMethodMeta<>(ANNOTATION, Method::new);

    protected Method(@NotNull PsiMethod method) {
      super(method);
    }

    @Override
    public @NotNull PsiMethod getPsiElement() {
      return (PsiMethod)super.getPsiElement();
    }

    @Override
    protected @Nullable PsiClass getBoundClass() {
      return getPsiElement().getReturnType() instanceof PsiClassType classType ? classType.resolve() : null;
    }
  }
}
