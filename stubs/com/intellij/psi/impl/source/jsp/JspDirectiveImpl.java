// Stand-in for the IDE host's JSP directive element.
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import org.jetbrains.annotations.NotNull;

public final class JspDirectiveImpl extends XmlTagImpl implements JspDirective {
  public JspDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** A directive is in the JSP namespace, whatever its prefix. */
  @Override
  public @NotNull String getNamespace() {
    return "http://java.sun.com/JSP/Page";
  }
}
