// Stand-in for the IDE host's scriptlet expression inside an attribute value ("<%= ... %>").
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlTagBase;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import org.jetbrains.annotations.NotNull;

public final class JspAttributeScriptingImpl extends XmlTagImpl implements JspXmlTagBase {
  public JspAttributeScriptingImpl(@NotNull ASTNode node) {
    super(node);
  }
}
