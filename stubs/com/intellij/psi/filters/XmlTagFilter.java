// Stand-in for the IDE host's filter of XML tags.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public final class XmlTagFilter implements ElementFilter {
  public static final XmlTagFilter INSTANCE = new XmlTagFilter();

  private XmlTagFilter() {
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    return element instanceof XmlTag;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlTag.class.isAssignableFrom(hintClass);
  }
}
