package com.intellij.spring.boot.model.properties.jam;

import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field marked {@code @NestedConfigurationProperty}: its type's properties are bound under the
 * field's name, inside the configuration properties of the field's class.
 */
public final class NestedConfigurationProperty {
  public static final String ANNOTATION = "org.springframework.boot.context.properties.NestedConfigurationProperty";

  public static final JamFieldMeta<NestedConfigurationProperty> FIELD_META = new JamFieldMeta<>(ANNOTATION, NestedConfigurationProperty::new);

  private final PsiField myField;

  private NestedConfigurationProperty(@NotNull PsiField field) {
    myField = field;
  }

  public @NotNull PsiField getPsiElement() {
    return myField;
  }

  /** Whether psiClass is the class of the field's type (of its elements for an array). */
  public boolean typeMatches(@NotNull PsiClass psiClass) {
    PsiType type = myField.getType();
    if (type instanceof PsiArrayType arrayType) type = arrayType.getComponentType();
    return psiClass.equals(PsiTypesUtil.getPsiClass(type));
  }

  /** The {@code @ConfigurationProperties} of the class holding the field, else null. */
  public @Nullable ConfigurationProperties getEnclosingConfigurationProperties() {
    return ConfigurationProperties.CLASS_META.getJamElement(myField.getContainingClass());
  }
}
