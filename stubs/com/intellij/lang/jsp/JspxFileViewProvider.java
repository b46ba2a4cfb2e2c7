// Stand-in for the IDE host's view provider of a JSP page (its JSP, Java and template trees). The
// stand-in's pages have the one tree of a plain view provider, so none is one of these.
package com.intellij.lang.jsp;

public interface JspxFileViewProvider {
}
