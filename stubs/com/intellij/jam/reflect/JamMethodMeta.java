// Stand-in for JAM's description of an element kept on annotated methods: the annotation that marks
// them and how the element is made of such a method.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

public final class JamMethodMeta<T> {
  private final String myAnnotation;
  private final Function<? super PsiMethod, ? extends T> myFactory;

  public JamMethodMeta(@NotNull String annotation, @NotNull Function<? super PsiMethod, ? extends T> factory) {
    myAnnotation = annotation;
    myFactory = factory;
  }

  /** The element of a method the annotation is on, else null. */
  public @Nullable T getJamElement(@Nullable PsiMethod psiClass) {
    return psiClass != null && psiClass.getAnnotation(myAnnotation) != null ? myFactory.apply(psiClass) : null;
  }
}
