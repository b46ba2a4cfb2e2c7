// Stand-in for the IDE host's base of the JSP elements that stand as tags: directives, and the
// scriptlet expressions ("<%= %>") inside attribute values.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.xml.XmlTag;

public interface JspXmlTagBase extends XmlTag {
}
