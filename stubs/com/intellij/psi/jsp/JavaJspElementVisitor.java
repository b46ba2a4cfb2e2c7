// Stand-in for the IDE host's JSP visitor: adds the visit of a JSP file.
package com.intellij.psi.jsp;

import com.intellij.psi.XmlElementVisitor;
import org.jetbrains.annotations.NotNull;

public class JavaJspElementVisitor extends XmlElementVisitor {
  public void visitJspFile(@NotNull JspFile file) {
    visitXmlFile(file);
  }
}
