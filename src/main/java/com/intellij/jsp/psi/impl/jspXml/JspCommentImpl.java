/*
 * PSI element for a JSP comment node; as a PsiComment the platform treats it as a comment.
 */
package com.intellij.jsp.psi.impl.jspXml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.impl.source.xml.XmlElementImpl;

import org.jetbrains.annotations.NotNull;

/** A JSP comment, {@code <%-- ... --%>}. */
public class JspCommentImpl extends XmlElementImpl implements PsiComment {
  public JspCommentImpl(@NotNull ASTNode node) {
    super(node);
  }
}
