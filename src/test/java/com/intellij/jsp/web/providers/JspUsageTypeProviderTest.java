/*
 * Checks that JspUsageTypeProvider labels only the import attribute of a page directive as a JSP
 * import.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JspUsageTypeProviderTest {
  @TempDir Path dir;

  @Test
  void onlyTheImportOfADirectiveIsAJspImport() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    PsiFile file = host.psi("web/a.jsp", "<%@ page import=\"java.util.List\" session=\"false\" %><x import=\"a.B\"/>");
    XmlTag page = ((JspFile)file).getDirectiveTags(JspDirectiveKind.PAGE, false)[0];
    JspUsageTypeProvider provider = new JspUsageTypeProvider();
    // String.valueOf compares the usage type through its text.
    assertEquals("JSP import", String.valueOf(provider.getUsageType(page.getAttribute("import").getValueElement())));
    // Any other attribute of the same directive gets no usage type.
    assertNull(provider.getUsageType(page.getAttribute("session").getValueElement()));
    // The directive is not the root tag; the x element is.
    XmlTag x = ((com.intellij.psi.xml.XmlFile)file).getRootTag();
    assertEquals("x", x.getName());
    // An import attribute on an ordinary tag is not a JSP import.
    assertNull(provider.getUsageType(x.getAttribute("import").getValueElement()));
  }
}
