// Stand-in for the IDE host's filter that accepts what any of its filters accepts.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class OrFilter implements ElementFilter {
  private final ElementFilter[] myFilters;

  public OrFilter(ElementFilter... filters) {
    myFilters = filters;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    for (ElementFilter filter : myFilters) {
      if (filter.isAcceptable(element, context)) return true;
    }
    return false;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    for (ElementFilter filter : myFilters) {
      if (filter.isClassAcceptable(hintClass)) return true;
    }
    return false;
  }
}
