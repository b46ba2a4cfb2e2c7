/*
 * Registers the schema provider and meta-data contributor, writes a TLD, and checks that
 * ELDeferredExpressionsInspection reports each attribute whose EL syntax does not fit the
 * attribute's TLD declaration, with a fix that swaps the syntax.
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

class ELDeferredExpressionsInspectionTest {
  @TempDir Path dir;

  @Test
  void theElSyntaxOfAnAttributeAgainstItsTldDeclaration() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // Registered before the page is parsed so that f:in can be described from f.tld.
    ApplicationManager.getApplication().getExtensionArea().registerExtension("com.intellij.xml.schemaProvider", JspSchemaProvider.class.getName());
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.metaDataContributor", JspMetaDataContributor.class.getName());
    // deferred accepts only #{...}, both accepts either form, and dynamic accepts only ${...}.
    host.write("web/WEB-INF/f.tld", "<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\"><uri>http://example.com/f</uri><tag><name>in</name>"
                                    + "<attribute><name>deferred</name><deferred-value/></attribute>"
                                    + "<attribute><name>both</name><deferred-value/><rtexprvalue>true</rtexprvalue></attribute>"
                                    + "<attribute><name>dynamic</name><rtexprvalue>true</rtexprvalue></attribute></tag></taglib>");
    // The first tag has two misfits, ${a} on deferred and #{c} on dynamic; the second tag fits,
    // and other is not declared, so it is not checked.
    String text = "<%@ taglib prefix=\"f\" uri=\"http://example.com/f\" %><f:in deferred=\"${a}\" both=\"${b}\" dynamic=\"#{c}\"/>"
                  + "<f:in deferred=\"#{d}\" both=\"#{e}\" dynamic=\"${g}\" other=\"#{h}\"/>";
    PsiFile file = host.psi("web/a.jsp", text);
    List<ProblemDescriptor> problems = new ELDeferredExpressionsInspection().inspectFile(file, false);
    // Problems are expected in document order.
    assertEquals(2, problems.size());
    assertEquals(text.indexOf("${a}"), problems.get(0).getTextRange().getStartOffset());
    assertEquals("Deferred expression syntax (#{...}) is required here", problems.get(0).getDescriptionTemplate());
    assertEquals(text.indexOf("#{c}"), problems.get(1).getTextRange().getStartOffset());
    assertEquals("Dynamic expression syntax (${...}) is required here", problems.get(1).getDescriptionTemplate());
    // The first fix of the dynamic problem converts #{c} to ${...}.
    assertEquals("Replace syntax with ${...}", problems.get(1).getFixes()[0].getName());
  }
}
