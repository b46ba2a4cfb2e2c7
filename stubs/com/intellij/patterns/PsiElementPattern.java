// Stand-in for the IDE host's pattern of PSI elements: an element of a class, with conditions on it
// and on its parents.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

import java.util.function.Predicate;

public class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> implements ElementPattern<T> {
  private final Class<T> myClass;
  private Predicate<T> myCondition = element -> true;

  protected PsiElementPattern(Class<T> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(Object o) {
    return myClass.isInstance(o) && myCondition.test(myClass.cast(o));
  }

  @SuppressWarnings("unchecked")
  protected Self with(Predicate<T> condition) {
    myCondition = myCondition.and(condition);
    return (Self)this;
  }

  /** The element is in the language. */
  public Self withLanguage(com.intellij.lang.Language language) {
    return with(element -> element.getLanguage() == language);
  }

  /** The parent LEVEL levels above the element is of the class. */
  public Self withSuperParent(int level, Class<? extends PsiElement> aClass) {
    return with(element -> {
      PsiElement run = element;
      for (int i = 0; i < level && run != null; i++) run = run.getParent();
      return aClass.isInstance(run);
    });
  }

  public static final class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
