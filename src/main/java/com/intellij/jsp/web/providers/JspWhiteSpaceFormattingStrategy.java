/*
 * Adjusts XML whitespace handling for JSP. Children of the JSP root tag count as being inside a
 * tag body. A node counts as whitespace only when it is JSP XML text or XML data characters and
 * its text trims to empty.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.psi.BaseJspElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.xml.XmlWhiteSpaceFormattingStrategy;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public final class JspWhiteSpaceFormattingStrategy extends XmlWhiteSpaceFormattingStrategy {
  @Override
  protected boolean isInsideTagBody(@NotNull ASTNode place) {
    ASTNode treeParent = place.getTreeParent();
    return treeParent instanceof JspXmlRootTag || super.isInsideTagBody(place);
  }

  @Override
  public boolean containsWhitespacesOnly(@NotNull ASTNode child) {
    // Any other node type returns false here, whatever its text.
    return (child.getElementType() == BaseJspElementType.JSP_XML_TEXT || child.getElementType() == XmlTokenType.XML_DATA_CHARACTERS) &&
           child.getText().trim().isEmpty();
  }
}
