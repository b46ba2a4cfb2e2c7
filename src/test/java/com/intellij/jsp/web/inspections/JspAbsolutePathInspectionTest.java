/*
 * Checks that JspAbsolutePathInspection reports root-relative paths in HTML link attributes of JSP
 * pages, with a range covering just the path and a fix that prepends the context path expression.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspAbsolutePathInspectionTest {
  @TempDir Path dir;

  @Test
  void anAbsolutePathInAnHtmlTagIsReportedOnThePath() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // Only the a href counts: img src is relative, c:url is not an HTML tag, and title is not a
    // path attribute.
    String text = "<html><body><a href=\"/img/a.png\">a</a> <img src=\"img/b.png\"/> <c:url href=\"/x\"/>"
                  + " <p title=\"/not/a/path\"/></body></html>";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new JspAbsolutePathInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    int at = text.indexOf("/img/a.png");
    assertEquals(at, problems.get(0).getTextRange().getStartOffset());
    // The range is the value without its quotes, from 21 to 31 here.
    assertEquals(at + "/img/a.png".length(), problems.get(0).getTextRange().getEndOffset());
    assertEquals("Absolute paths are not recommended in JSPs", problems.get(0).getDescriptionTemplate());
  }

  @Test
  void theFixPutsTheContextPathBeforeThePath() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    PsiFile file = host.psi("web/b.jsp", "<a href='/b.jsp'>b</a>");
    // true asks for on-the-fly results; exactly one fix is expected.
    ProblemDescriptor problem = new JspAbsolutePathInspection().inspectFile(file, true).get(0);
    assertEquals(1, problem.getFixes().length);
    problem.getFixes()[0].applyFix(host.project, problem);
    // The single quotes stay, and ${pageContext.request.contextPath} is inserted before the
    // leading slash.
    assertEquals("<a href='${pageContext.request.contextPath}/b.jsp'>b</a>", file.getViewProvider().getDocument().getText());
  }

  @Test
  void pagesOutsideJspAreLeftAlone() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // A .xml file is not a JSP page, so the same link is not reported.
    PsiFile file = host.psi("web/c.xml", "<a href=\"/img/a.png\"/>");
    assertEquals(0, new JspAbsolutePathInspection().inspectFile(file, false).size());
  }
}
