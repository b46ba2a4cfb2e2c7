// Stand-in for the IDE host's filter of the scope of a position: its filter applied to the context
// (the position), whatever the element.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class ScopeFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public ScopeFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    return context != null && myFilter.isAcceptable(context, context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return myFilter.isClassAcceptable(hintClass);
  }
}
