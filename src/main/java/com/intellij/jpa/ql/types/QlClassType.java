package com.intellij.jpa.ql.types;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

/**
 * The type of an expression that stands for an object of a Java class (an entity, an embeddable or an enum).
 */
public class QlClassType extends QlType {
  private final PsiClass myClass;

  public QlClassType(@NotNull PsiClass psiClass) {
    super(String.valueOf(psiClass.getQualifiedName()));
    myClass = psiClass;
  }

  public @NotNull PsiClass getPsiClass() {
    return myClass;
  }
}
