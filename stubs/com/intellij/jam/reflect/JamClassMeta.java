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

  /** A description whose factory itself tells the classes it makes an element of (null for the others). */
  public JamClassMeta(@NotNull Function<? super PsiClass, ? extends T> factory) {
    myAnnotation = null;
    myFactory = factory;
  }

  /** The element of a class the annotation is on, else null. */
  public @Nullable T getJamElement(@Nullable PsiClass psiClass) {
    if (psiClass == null) return null;
    return myAnnotation == null || psiClass.getAnnotation(myAnnotation) != null ? myFactory.apply(psiClass) : null;
  }
}
