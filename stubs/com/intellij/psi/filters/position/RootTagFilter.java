// Stand-in for the IDE host's filter of a document by its root tag.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlDocument;
import org.jetbrains.annotations.Nullable;

public class RootTagFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public RootTagFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    return element instanceof XmlDocument document && document.getRootTag() != null && myFilter.isAcceptable(document.getRootTag(), context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlDocument.class.isAssignableFrom(hintClass);
  }
}
