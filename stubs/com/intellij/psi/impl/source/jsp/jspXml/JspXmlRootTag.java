// Stand-in for the IDE host's root tag of a JSP page's XML view: the tag that holds the page's top-level
// content. The stand-in's JSP tree has no such tag: the page's content lies in its document.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.xml.XmlTag;

public interface JspXmlRootTag extends XmlTag {
}
