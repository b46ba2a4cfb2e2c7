package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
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
    String text = "<p>${a.b} #{a.b}</p><c:out value=\"#{a.b}\"/>#{top}";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new ELSpecComplianceInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    assertEquals(text.indexOf("#{a.b}"), problems.get(0).getTextRange().getStartOffset());
    assertEquals("JSF EL expressions are not allowed outside attribute values", problems.get(0).getDescriptionTemplate());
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
