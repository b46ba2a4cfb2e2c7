// Stand-in for the IDE host's filter of the elements of one class.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class ClassFilter implements ElementFilter {
  private final Class<?> myClass;

  public ClassFilter(Class<?> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    return myClass.isInstance(element);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return myClass.isAssignableFrom(hintClass);
  }
}
