/*
 * Registers the schema provider and meta-data contributor, writes a TLD, and checks that
 * JspTagBodyContentInspection reports a custom tag body that breaks its body-content: text in an
 * empty tag and scripting in a scriptless one.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JspTestHost;
import com.intellij.jsp.web.JspMetaDataContributor;
import com.intellij.jsp.web.JspSchemaProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspTagBodyContentInspectionTest {
  @TempDir Path dir;

  @Test
  void theBodyOfACustomTagAgainstItsTldBodyContent() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    ApplicationManager.getApplication().getExtensionArea().registerExtension("com.intellij.xml.schemaProvider", JspSchemaProvider.class.getName());
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.metaDataContributor", JspMetaDataContributor.class.getName());
    // icon is empty, panel is scriptless, and any declares no body-content.
    host.write("web/WEB-INF/ui.tld", "<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\"><uri>http://example.com/ui</uri>"
                                     + "<tag><name>icon</name><body-content>empty</body-content></tag>"
                                     + "<tag><name>panel</name><body-content>scriptless</body-content></tag>"
                                     + "<tag><name>any</name></tag></taglib>");
    // Whitespace, a jsp:text child or a self-closed tag pass for icon; x does not. In panel only
    // the scriptlet is expected, not ${b} or the expression; any and the undeclared none are not
    // reported.
    String text = "<%@ taglib prefix=\"ui\" uri=\"http://example.com/ui\" %><ui:icon> </ui:icon><ui:icon><jsp:text/></ui:icon>"
                  + "<ui:icon>x</ui:icon><ui:icon/><ui:panel><% a(); %>${b}<%= c %></ui:panel><ui:any><% d(); %></ui:any><ui:none>x</ui:none>";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new JspTagBodyContentInspection().inspectFile(file, false);
    assertEquals(2, problems.size());
    // The empty-content problem starts at the tag, not at its text.
    assertEquals(text.indexOf("<ui:icon>x"), problems.get(0).getTextRange().getStartOffset());
    assertEquals("No content allowed inside tags with empty content type", problems.get(0).getDescriptionTemplate());
    assertEquals(text.indexOf("<% a(); %>"), problems.get(1).getTextRange().getStartOffset());
    assertEquals("Scripting not allowed inside tags with scriptless content type", problems.get(1).getDescriptionTemplate());
    // The scripting problem offers exactly one fix.
    assertEquals(1, problems.get(1).getFixes().length);
  }
}
