/*
 * Checks ELSpecComplianceInspection on JSP pages: #{...} is reported in template text unless a
 * facelets namespace is declared, and a method call is reported in ${...} only when web.xml sets a
 * version below JSP 2.2.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ELSpecComplianceInspectionTest {
  @TempDir Path dir;

  @Test
  void deferredElOutsideAnAttributeIsReported() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // Only the #{a.b} inside the paragraph is expected; ${a.b}, the attribute value and the
    // trailing #{top} give no problem.
    String text = "<p>${a.b} #{a.b}</p><c:out value=\"#{a.b}\"/>#{top}";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new ELSpecComplianceInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    assertEquals(text.indexOf("#{a.b}"), problems.get(0).getTextRange().getStartOffset());
    assertEquals("JSF EL expressions are not allowed outside attribute values", problems.get(0).getDescriptionTemplate());
  }

  @Test
  void aMethodCallIsReportedOnlyInDynamicElBeforeJsp22() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The inspection reads the JSP version through this service, which uses web.xml.
    ApplicationManager.getApplication().registerService("com.intellij.jsp.web.JspWebHelper", "com.intellij.jsp.web.JspWebHelperImpl");
    // Servlet 2.5 gives JSP 2.1 and 3.0 gives JSP 2.2, one folder per version.
    host.write("old/WEB-INF/web.xml", "<web-app version=\"2.5\"/>");
    host.write("new/WEB-INF/web.xml", "<web-app version=\"3.0\"/>");
    String text = "<c:out value=\"${cart.total(2)}\"/><c:out value=\"#{cart.total(2)}\"/>";
    List<ProblemDescriptor> problems = new ELSpecComplianceInspection().inspectFile(host.psi("old/a.jsp", text), false);
    assertEquals(1, problems.size());
    // Only ${cart.total(2)} is reported, with its range starting at the argument list; the #{...}
    // call is allowed.
    assertEquals(text.indexOf("(2)"), problems.get(0).getTextRange().getStartOffset());
    assertTrue(new ELSpecComplianceInspection().inspectFile(host.psi("new/a.jsp", text), false).isEmpty());
  }

  @Test
  void aFaceletsPrefixAllowsIt() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    PsiFile file = host.psi("web/b.jspx", "<html xmlns:ui=\"http://java.sun.com/jsf/facelets\"><p>#{a.b}</p></html>");
    assertTrue(new ELSpecComplianceInspection().inspectFile(file, false).isEmpty());
    PsiFile plain = host.psi("web/c.jspx", "<html xmlns:ui=\"http://example.com/ui\"><p>#{a.b}</p></html>");
    assertEquals(1, new ELSpecComplianceInspection().inspectFile(plain, false).size());
  }
}
