// Stand-in for JAM's description of an element kept on annotated classes: the annotation that marks
// them and how the element is made of such a class.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

public final class JamClassMeta<T> {
  private final String myAnnotation;
  private final Function<? super PsiClass, ? extends T> myFactory;

  public JamClassMeta(@NotNull String annotation, @NotNull Function<? super PsiClass, ? extends T> factory) {
    myAnnotation = annotation;
    myFactory = factory;
  }

  /** The element of a class the annotation is on, else null. */
  public @Nullable T getJamElement(@Nullable PsiClass psiClass) {
    return psiClass != null && psiClass.getAnnotation(myAnnotation) != null ? myFactory.apply(psiClass) : null;
  }
}
