/*
 * Registers the reference contributor and checks that JspPropertiesInspection reports a
 * fmt:message key missing from the bundle under WEB-INF/classes, with the range on the key text.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.jsp.web.JspReferenceContributor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspPropertiesInspectionTest {
  @TempDir Path dir;

  @Test
  void anUnknownKeyOfAFormatMessageIsAnError() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The key values get property references only once this contributor is registered.
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.psi.referenceContributor", JspReferenceContributor.class.getName());
    // The bundle defines greeting alone.
    host.write("web/WEB-INF/classes/messages.properties", "greeting=Hello\n");
    // Only the plain fmt:message key missing is expected: greeting resolves, the EL key is
    // dynamic, and the other:message and fmt:bundle keys are not checked.
    String text = "<%@ taglib prefix=\"fmt\" uri=\"http://java.sun.com/jsp/jstl/fmt\" %>"
                  + "<fmt:message key=\"greeting\"/><fmt:message key=\"missing\"/><fmt:message key=\"${p}.title\"/>"
                  + "<other:message key=\"missing\"/><fmt:bundle key=\"missing\"/>";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new JspPropertiesInspection().inspectFile(file, false);
    assertEquals(1, problems.size());
    // indexOf finds the first missing, which is the fmt:message one.
    int at = text.indexOf("missing");
    assertEquals(at, problems.get(0).getTextRange().getStartOffset());
    // The range is the key without quotes.
    assertEquals(at + "missing".length(), problems.get(0).getTextRange().getEndOffset());
    assertEquals("Cannot resolve property key missing", problems.get(0).getDescriptionTemplate());
  }
}
