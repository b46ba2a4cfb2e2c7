// Stand-in for the IDE host's Java element that carries modifiers and annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierListOwner extends PsiElement {
  @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName);

  /** The annotations written on the element (the stand-in's Java PSI keeps them among its children). */
  default PsiAnnotation @NotNull [] getAnnotations() {
    return java.util.Arrays.stream(getChildren()).filter(PsiAnnotation.class::isInstance).toArray(PsiAnnotation[]::new);
  }

  /** Whether the annotation is written on the element. */
  default boolean hasAnnotation(@NotNull String qualifiedName) {
    return getAnnotation(qualifiedName) != null;
  }
}
