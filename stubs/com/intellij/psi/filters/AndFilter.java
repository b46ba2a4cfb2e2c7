// Stand-in for the IDE host's filter that accepts what all its filters accept.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class AndFilter implements ElementFilter {
  private final ElementFilter[] myFilters;

  public AndFilter(ElementFilter... filters) {
    myFilters = filters;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    for (ElementFilter filter : myFilters) {
      if (!filter.isAcceptable(element, context)) return false;
    }
    return true;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    for (ElementFilter filter : myFilters) {
      if (!filter.isClassAcceptable(hintClass)) return false;
    }
    return true;
  }
}
