// Stand-in for the IDE host's JSP scriptlet element: a leaf of the JSP tree.
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlToken;
import org.jetbrains.annotations.NotNull;

public final class JspScriptletImpl extends LeafPsiElement implements XmlToken, JspScriptlet {
  public JspScriptletImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public @NotNull IElementType getTokenType() {
    return getElementType();
  }
}
