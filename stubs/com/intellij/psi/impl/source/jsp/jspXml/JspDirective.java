// Stand-in for the IDE host's JSP directive: "<%@ name attr="v" %>" or "<jsp:directive.name .../>", a tag
// whose name is the directive's name.
package com.intellij.psi.impl.source.jsp.jspXml;


public interface JspDirective extends JspXmlTagBase {
}
