// Stand-in for the IDE host's JSP scriptlet: "<% code %>" (not an expression "<%= %>" or declaration "<%! %>").
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.PsiElement;

public interface JspScriptlet extends PsiElement {
}
