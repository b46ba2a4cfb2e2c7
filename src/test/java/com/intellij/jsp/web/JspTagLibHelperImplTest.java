/*
 * Builds a small web module in a temporary folder through JspTestHost and checks two helpers
 * against it: how JspTagLibHelperImpl finds tag library descriptors by uri, and how
 * JspWebHelperImpl applies the jsp-property-group entries and version of web.xml to a page. Each
 * test writes its files first and only then creates the module or the page PSI. Paths are compared
 * as plain strings through the two path overloads, so a missing file shows up as a null mismatch.
 */
package com.intellij.jsp.web;

import com.intellij.host.HostModule;
import com.intellij.jsp.JspTestHost;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.module.Module;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JspTagLibHelperImplTest {
  /**
   * JUnit gives each test a fresh folder; every written file and every expected path is resolved
   * against it.
   */
  @TempDir Path dir;

  @Test
  void theTaglibsOfAModuleByTheirUris() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/tld/c.tld", "<taglib><uri>http://example.com/c</uri></taglib>");
    host.write("web/WEB-INF/m.tld", "<taglib><uri>http://example.com/declared</uri></taglib>");
    host.write("web/WEB-INF/web.xml", "<web-app><jsp-config><taglib><taglib-uri>http://example.com/mapped</taglib-uri>"
                                      + "<taglib-location>/WEB-INF/m.tld</taglib-location></taglib></jsp-config></web-app>");
    host.write("web/WEB-INF/tags/ui/b.tag", "");
    // The module root is the web folder, so web/WEB-INF is the WEB-INF the helper searches.
    Module module = HostModule.create(host.project, "web", dir.resolve("web"));
    JspFile page = (JspFile)host.psi("web/a.jsp", "");
    JspTagLibHelperImpl helper = new JspTagLibHelperImpl();
    // Expected uris are the web.xml mapping, the uri declared inside each of the two TLDs, and one
    // tagdir urn for WEB-INF/tags and for its ui sub folder holding b.tag. Set.of on the returned
    // array also throws if the helper returns a duplicate.
    assertEquals(Set.of("http://example.com/mapped", "urn:jsptagdir:/WEB-INF/tags", "urn:jsptagdir:/WEB-INF/tags/ui",
                        "http://example.com/declared", "http://example.com/c"),
                 Set.of(helper.getPossibleTldUris(module)));
    assertEquals(path("web/WEB-INF/tld/c.tld"), path(helper.getTldFileByUri("http://example.com/c", module, page)));
    // The mapped uri resolves through taglib-location to m.tld, even though m.tld declares another
    // uri.
    assertEquals(path("web/WEB-INF/m.tld"), path(helper.getTldFileByUri("http://example.com/mapped", module, page)));
    // A local uri is a path from the web root.
    assertEquals(path("web/WEB-INF/tld/c.tld"), path(helper.getTldFileByUri("urn:jsptld:/WEB-INF/tld/c.tld", module, page)));
    assertNull(helper.getTldFileByUri("http://example.com/none", module, page));
    assertNull(helper.getTldFileByUri("http://example.com/c", null, page));
    // getUriCached gives the uri declared inside the file, not the web.xml uri used to find it.
    assertEquals("http://example.com/declared", helper.getUriCached(helper.getTldFileByUri("http://example.com/mapped", module, page)));
  }

  @Test
  void thePropertyGroupsOfWebXmlThatMatchAPage() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/web.xml", "<web-app version=\"2.5\"><jsp-config>"
                                      + "<jsp-property-group><url-pattern>/old/*</url-pattern><el-ignored>true</el-ignored></jsp-property-group>"
                                      + "<jsp-property-group><url-pattern>*.jsp</url-pattern><page-encoding>ISO-8859-1</page-encoding></jsp-property-group>"
                                      + "</jsp-config></web-app>");
    JspFile old = (JspFile)host.psi("web/old/a.jsp", "");
    JspFile page = (JspFile)host.psi("web/b.jsp", "");
    JspWebHelperImpl helper = new JspWebHelperImpl();
    assertTrue(helper.isElIgnored(old));
    assertFalse(helper.isElIgnored(page));
    // The charset comes from the page-encoding of the *.jsp group.
    assertEquals(StandardCharsets.ISO_8859_1, helper.detectCharsetFromWebXml(host.project, page.getVirtualFile()));
    // A web-app version of 2.5 maps to JSP 2.1.
    assertEquals(JspVersion.JSP_2_1, helper.getJspVersion(page));
    // A page outside the web root holding that web.xml falls back to the highest version.
    assertEquals(JspVersion.MAX_VERSION, helper.getJspVersion(host.psi("elsewhere/c.jsp", "")));
  }

  private String path(String relative) {
    return dir.resolve(relative).toString();
  }

  /**
   * Null-tolerant so that a failed lookup compares as null instead of throwing.
   */
  private static String path(XmlFile file) {
    return file == null ? null : file.getVirtualFile().getPath();
  }
}
