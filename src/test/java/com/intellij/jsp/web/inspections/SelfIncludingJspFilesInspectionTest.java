/*
 * Checks that SelfIncludingJspFilesInspection reports an include directive that resolves to the
 * page holding it, in either syntax and with relative or root paths, and nothing else.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelfIncludingJspFilesInspectionTest {
  @TempDir Path dir;

  @Test
  void aPageThatIncludesItselfIsReported() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // self.jsp names its own file relative to its own folder.
    String text = "<p>a</p><%@ include file=\"self.jsp\" %>";
    PsiFile file = host.psi("web/self.jsp", text);
    List<ProblemDescriptor> problems = new SelfIncludingJspFilesInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    // The problem starts at the directive's opening.
    assertEquals(text.indexOf("<%@"), problems.get(0).getTextRange().getStartOffset());
    assertEquals("JSP file must not include itself", problems.get(0).getDescriptionTemplate());
  }

  @Test
  void theXmlSyntaxAndAbsolutePathsCountToo() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // web.xml marks web as the web root, so /pages/x.jspx resolves from it.
    host.write("web/WEB-INF/web.xml", "<web-app/>");
    // The XML-syntax directive is nested inside a div and still counts.
    PsiFile file = host.psi("web/pages/x.jspx", "<jsp:root><div><jsp:directive.include file=\"/pages/x.jspx\"/></div></jsp:root>");
    assertEquals(1, new SelfIncludingJspFilesInspection().inspectFile(file, false).size());
  }

  @Test
  void otherAndUnresolvedIncludesAreNotReported() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // other.jsp includes a.jsp back; this cycle through another file is not reported.
    host.write("web/other.jsp", "<%@ include file=\"a.jsp\" %>");
    // Besides the cycle, the page has an include that does not resolve and one without a file
    // attribute; none is expected to be reported.
    PsiFile file = host.psi("web/a.jsp", "<%@ include file=\"other.jsp\" %><%@ include file=\"missing.jsp\" %><%@ include %>");
    assertTrue(new SelfIncludingJspFilesInspection().inspectFile(file, false).isEmpty());
  }

  @Test
  void filesOfOtherLanguagesGetNoResult() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    PsiFile file = host.psi("web/a.xml", "<a/>");
    // For a non-JSP file checkFile returns null, not an empty array.
    assertNull(new SelfIncludingJspFilesInspection().checkFile(file, InspectionManager.getInstance(host.project), false));
  }
}
