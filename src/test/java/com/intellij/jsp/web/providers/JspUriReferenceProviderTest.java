/*
 * Checks that JspUriReferenceProvider gives a taglib uri one reference over its value that
 * resolves to the matching TLD, whether the uri is declared in the TLD or is a path to it, and
 * gives the known uris as variants.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JspUriReferenceProviderTest {
  @TempDir Path dir;

  @Test
  void aTaglibUriResolvesToItsTld() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/tld/c.tld", "<taglib><uri>http://example.com/c</uri></taglib>");
    // The four uris are declared in c.tld, a path to c.tld, unknown, and a tagdir urn.
    JspFile file = (JspFile)host.psi("web/a.jsp", "<%@ taglib prefix=\"c\" uri=\"http://example.com/c\" %>"
                                                  + "<%@ taglib prefix=\"p\" uri=\"/WEB-INF/tld/c.tld\" %>"
                                                  + "<%@ taglib prefix=\"x\" uri=\"http://example.com/none\" %>"
                                                  + "<%@ taglib prefix=\"t\" uri=\"urn:jsptagdir:/WEB-INF/tld\" %>");
    // Directives come back in text order, so index 0 is prefix c through index 3 prefix t.
    XmlTag[] taglibs = file.getDirectiveTags(JspDirectiveKind.TAGLIB, false);
    String tld = dir.resolve("web/WEB-INF/tld/c.tld").toString();
    assertEquals(tld, ((PsiFile)reference(taglibs[0]).resolve()).getVirtualFile().getPath());
    assertEquals(tld, ((PsiFile)reference(taglibs[1]).resolve()).getVirtualFile().getPath());
    assertNull(reference(taglibs[2]).resolve());
    // A tagdir urn in a uri attribute does not resolve.
    assertNull(reference(taglibs[3]).resolve());
    // The unresolved message keeps the {0} placeholder for the uri.
    assertEquals("Cannot resolve taglib with uri {0}", ((JspUriReferenceProvider.UriReference)reference(taglibs[2])).getUnresolvedMessagePattern());
    // The only uri known to the module is the one c.tld declares.
    assertEquals(List.of("http://example.com/c"), Arrays.asList(reference(taglibs[0]).getVariants()));
  }

  /**
   * Asserts exactly one reference per value and that its range selects exactly the unquoted value
   * text.
   */
  private static PsiReference reference(XmlTag taglib) {
    XmlAttributeValue value = taglib.getAttribute("uri").getValueElement();
    PsiReference[] references = new JspUriReferenceProvider().getReferencesByElement(value, new ProcessingContext());
    assertEquals(1, references.length);
    PsiElement element = references[0].getElement();
    assertEquals(value.getValue(), element.getText().substring(references[0].getRangeInElement().getStartOffset(),
                                                                references[0].getRangeInElement().getEndOffset()));
    return references[0];
  }
}
