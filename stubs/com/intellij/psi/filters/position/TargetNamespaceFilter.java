// Stand-in for the IDE host's filter of the documents whose root tag declares one of the namespaces
// (as its namespace or with an xmlns attribute).
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public class TargetNamespaceFilter implements ElementFilter {
  private final String[] myNamespaces;

  public TargetNamespaceFilter(String... namespaces) {
    myNamespaces = namespaces;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    XmlTag root = element instanceof XmlDocument document ? document.getRootTag() : null;
    if (root == null) return false;
    for (String namespace : myNamespaces) {
      if (namespace.equals(root.getNamespace()) || root.getPrefixByNamespace(namespace) != null) return true;
    }
    return false;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlDocument.class.isAssignableFrom(hintClass);
  }
}
