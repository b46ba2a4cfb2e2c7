/*
 * Checks the documentation built for tags of a tag library descriptor: the tag name in bold, then
 * its description with markup escaped. A tag with no metadata gets no documentation from this
 * provider.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.JspTestHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JspDocumentationProviderTest {
  @TempDir Path dir;

  @Test
  void aTldDeclarationIsDocumentedByItsDescription() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // Registered after the host is built, because building the host installs a new application and
    // this call goes to whichever one is current.
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.metaDataContributor", JspMetaDataContributor.class.getName());
    // The third subtag is the uri element, which has no metadata of its own.
    XmlFile tld = (XmlFile)host.psi("web/WEB-INF/c.tld", "<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\">"
                                                         + "<tag><description> Writes a <b>value</b> </description><name>out</name></tag>"
                                                         + "<tag><name>set</name></tag><uri>u</uri></taglib>");
    XmlTag[] tags = tld.getRootTag().getSubTags();
    JspDocumentationProvider provider = new JspDocumentationProvider();
    // The description is trimmed and its HTML is escaped, so "<b>" in the text shows as literal
    // characters after a line break.
    assertEquals("<b>out</b><br>Writes a &lt;b&gt;value&lt;/b&gt;", provider.generateDoc(tags[0], null));
    // A tag without a description gives only its bold name, with no line break.
    assertEquals("<b>set</b>", provider.generateDoc(tags[1], null));
    // No metadata, no documentation of its own: the XML documentation (none here) is asked.
    assertNull(provider.generateDoc(tags[2], null));
  }
}
