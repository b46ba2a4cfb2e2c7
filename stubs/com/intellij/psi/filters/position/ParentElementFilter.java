// Stand-in for the IDE host's filter of the parent a number of levels above the element.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import org.jetbrains.annotations.Nullable;

public class ParentElementFilter implements ElementFilter {
  private final ElementFilter myFilter;
  private final int myLevel;

  public ParentElementFilter(ElementFilter filter, int level) {
    myFilter = filter;
    myLevel = level;
  }

  public ParentElementFilter(ElementFilter filter) {
    this(filter, 1);
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    if (!(element instanceof PsiElement run)) return false;
    for (int i = 0; i < myLevel && run != null; i++) run = run.getParent();
    return run != null && myFilter.isAcceptable(run, context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
