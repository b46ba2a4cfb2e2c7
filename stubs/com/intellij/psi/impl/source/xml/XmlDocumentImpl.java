// Stand-in for the IDE host's XML document: the content of a file; its root tag is its first tag that is
// no JSP directive.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XmlDocumentImpl extends XmlElementImpl implements XmlDocument {
  public XmlDocumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable XmlTag getRootTag() {
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlTag tag && !(tag instanceof JspDirective)) return tag;
    }
    return null;
  }
}
