/*
 * Checks that JspDirectiveInspection reports a taglib directive with neither uri nor tagdir, that
 * either attribute is enough, and that on the fly it offers a fix listing the uris of the TLDs
 * under WEB-INF.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.InsertRequiredAttributeFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JspDirectiveInspectionTest {
  @TempDir Path dir;

  @Test
  void taglibWithoutUriOrTagdirIsAnErrorAtItsName() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The page directive is valid; only the taglib with a prefix alone should be reported.
    String text = "<%@ page contentType=\"text/html\" %>\n<%@ taglib prefix=\"c\" %>\n<p/>";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new JspDirectiveInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    int at = text.indexOf("taglib");
    assertEquals(at, problems.get(0).getTextRange().getStartOffset());
    // The range covers just the directive name, not the whole directive.
    assertEquals(at + "taglib".length(), problems.get(0).getTextRange().getEndOffset());
    assertEquals("Either uri or tagdir attribute should be specified", problems.get(0).getDescriptionTemplate());
    // Off the fly no fix is attached.
    assertEquals(0, problems.get(0).getFixes().length);
  }

  @Test
  void eitherAttributeIsEnough() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    PsiFile file = host.psi("web/b.jsp", "<%@ taglib prefix=\"c\" uri=\"u\" %><%@ taglib prefix=\"t\" tagdir=\"/WEB-INF/tags\" %>"
                                          + "<taglib prefix=\"x\"/>");
    assertTrue(new JspDirectiveInspection().inspectFile(file, false).isEmpty());
  }

  @Test
  void onTheFlyTheUriFixOffersTheTaglibsOfTheWebRoot() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/c.tld", "<taglib><short-name>c</short-name><uri>http://example.com/c</uri></taglib>");
    // This uri is surrounded by whitespace and sits under WEB-INF/lib; the expected value is
    // trimmed.
    host.write("web/WEB-INF/lib/fn.tld", "<taglib>\n  <uri> http://example.com/fn </uri>\n</taglib>");
    PsiFile file = host.psi("web/c.jsp", "<%@ taglib prefix=\"c\" %>");
    List<ProblemDescriptor> problems = new JspDirectiveInspection().inspectFile(file, true);
    assertEquals(1, problems.size());
    // On the fly two fixes are attached; the first carries the candidate uris.
    assertEquals(2, problems.get(0).getFixes().length);
    String[] uris = ((InsertRequiredAttributeFix)problems.get(0).getFixes()[0]).getValues();
    // Sorted first, since the order in which the uris are gathered is not fixed.
    java.util.Arrays.sort(uris);
    assertArrayEquals(new String[]{"http://example.com/c", "http://example.com/fn"}, uris);
  }
}
