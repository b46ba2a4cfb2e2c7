/*
 * Checks that the include provider finds include directives in JSP and JSPX text with their paths
 * and start offsets, and that it resolves those paths to files. Relative paths are taken from the
 * page's folder and absolute paths from the web folder. Paths that match nothing resolve to null,
 * and non-JSP files are not accepted.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.JspTestHost;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.util.indexing.FileContent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class JspIncludeProviderTest {
  @TempDir Path dir;

  @Test
  void listsTheIncludesOfAPageWithTheirOffsets() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The text holds a page directive, an include directive, an XML-syntax include nested in a
    // div, and an include with no file attribute.
    String text = "<%@ page import=\"a.B\" %>\n<%@ include file=\"top.jspf\" %>\n<div><jsp:directive.include file=\"/WEB-INF/f.jspf\"/></div>"
                  + "<%@ include %>";
    VirtualFile file = host.write("web/a.jsp", text);
    FileIncludeInfo[] infos = new JspIncludeProvider().getIncludeInfos(new FileContent(file, text, host.project));
    // Only two infos come out: the page directive and the include with no file give none.
    assertEquals(2, infos.length);
    assertEquals("top.jspf", infos[0].path);
    // The offset is where the directive starts, not where its path value starts.
    assertEquals(text.indexOf("<%@ include"), infos[0].offset);
    assertEquals("/WEB-INF/f.jspf", infos[1].path);
    // The XML-syntax include is found inside the div, at the start of its own tag.
    assertEquals(text.indexOf("<jsp:directive"), infos[1].offset);
  }

  @Test
  void jspxContentIsReadInXmlSyntax() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // In JSPX the escaped "&lt;%@ include" inside the paragraph is text, not a directive, so only
    // the jsp:directive.include counts.
    String text = "<jsp:root><jsp:directive.include file=\"b.jspx\"/><p>&lt;%@ include file=\"no.jsp\" %></p></jsp:root>";
    VirtualFile file = host.write("web/a.jspx", text);
    // No project is given here; reading includes out of the text does not need one.
    FileIncludeInfo[] infos = new JspIncludeProvider().getIncludeInfos(new FileContent(file, text, null));
    assertEquals(1, infos.length);
    assertEquals("b.jspx", infos[0].path);
  }

  @Test
  void resolvesRelativeAndAbsolutePaths() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The web.xml marks web as the web folder; an absolute path such as /WEB-INF/f.jspf resolves
    // from there.
    host.write("web/WEB-INF/web.xml", "<web-app/>");
    host.write("web/WEB-INF/f.jspf", "<p/>");
    host.write("web/pages/top.jspf", "<p/>");
    PsiFile page = host.psi("web/pages/a.jsp", "");
    JspIncludeProvider provider = new JspIncludeProvider();
    // A relative path resolves next to the including page, in web/pages.
    PsiFileSystemItem relative = provider.resolveIncludedFile(new FileIncludeInfo("top.jspf", 0), page);
    assertEquals(dir.resolve("web/pages/top.jspf").toString(), relative.getVirtualFile().getPath());
    PsiFileSystemItem absolute = provider.resolveIncludedFile(new FileIncludeInfo("/WEB-INF/f.jspf", 0), page);
    assertEquals(dir.resolve("web/WEB-INF/f.jspf").toString(), absolute.getVirtualFile().getPath());
    // A path with no file behind it gives null rather than an exception.
    assertNull(provider.resolveIncludedFile(new FileIncludeInfo("none.jspf", 0), page));
    // An .xml file is not accepted by the provider.
    assertFalse(provider.acceptFile(host.write("web/x.xml", "<x/>")));
  }
}
