// Stand-in for JAM's description of an element kept on annotated fields: the annotation that marks
// them and how the element is made of such a field.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

public final class JamFieldMeta<T> {
  private final String myAnnotation;
  private final Function<? super PsiField, ? extends T> myFactory;

  public JamFieldMeta(@NotNull String annotation, @NotNull Function<? super PsiField, ? extends T> factory) {
    myAnnotation = annotation;
    myFactory = factory;
  }

  /** The element of a field the annotation is on, else null. */
  public @Nullable T getJamElement(@Nullable PsiField psiClass) {
    return psiClass != null && psiClass.getAnnotation(myAnnotation) != null ? myFactory.apply(psiClass) : null;
  }
}
