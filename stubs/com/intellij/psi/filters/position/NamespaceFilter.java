// Stand-in for the IDE host's filter of the tags (or documents, by their root tag) in one of the namespaces.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public class NamespaceFilter implements ElementFilter {
  private final String[] myNamespaces;

  public NamespaceFilter(String... namespaces) {
    myNamespaces = namespaces;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    XmlTag tag = element instanceof XmlDocument document ? document.getRootTag() : element instanceof XmlTag xmlTag ? xmlTag : null;
    return tag != null && Arrays.asList(myNamespaces).contains(tag.getNamespace());
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlTag.class.isAssignableFrom(hintClass) || XmlDocument.class.isAssignableFrom(hintClass);
  }
}
