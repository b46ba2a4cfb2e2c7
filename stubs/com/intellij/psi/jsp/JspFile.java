// Stand-in for the IDE host's JSP file.
package com.intellij.psi.jsp;

public interface JspFile extends BaseJspFile {
}
