/*
 * Tests the implicit tag library built for a tag-file folder. Tag files and other files are
 * written into a temporary web project, and a library is built from the folder. Its short name,
 * uri and tag-file names are read back as plain text. It also checks that getTagFiles gives the
 * source folder for that library and null for an ordinary tld file.
 */
package com.intellij.jsp.web.tld;

import com.intellij.jsp.JspTestHost;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TagdirSupportTest {
  @TempDir Path dir;

  @Test
  void makesTheImplicitTldOfATagFolder() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/tags/ui/button.tag", "<%@ attribute name=\"x\" %>");
    host.write("web/WEB-INF/tags/ui/panel.tagx", "<jsp:root/>");
    host.write("web/WEB-INF/tags/ui/notes.txt", "");
    host.write("web/WEB-INF/tags/ui/sub/inner.tag", "");
    VirtualFile ui = new VirtualFile(dir.resolve("web/WEB-INF/tags/ui"));
    // The folder also holds notes.txt and the subfolder file sub/inner.tag, but only button and
    // panel are expected as tag-file names, so neither of those becomes an entry.
    XmlFile tld = TagdirSupport.getImplicitTagLibForTagDir("/WEB-INF/tags/ui", PsiManager.getInstance(host.project), List.of(ui));
    XmlTag root = tld.getRootTag();
    // For the folder path "/WEB-INF/tags/ui" the expected short name is "tags-ui", and the uri is
    // that path after "urn:jsptagdir:".
    assertEquals("tags-ui", text(root.findFirstSubTag("short-name")));
    assertEquals("urn:jsptagdir:/WEB-INF/tags/ui", text(root.findFirstSubTag("uri")));
    List<String> names = Arrays.stream(root.getSubTags()).filter(t -> t.getName().equals("tag-file"))
      .map(t -> text(t.findFirstSubTag("name"))).toList();
    assertEquals(List.of("button", "panel"), names);
    assertEquals(List.of(ui), TagdirSupport.getTagFiles(tld));

    // The file goes first because Files.delete fails on a directory that is not empty.
    Files.delete(dir.resolve("web/WEB-INF/tags/ui/sub/inner.tag"));
    Files.delete(dir.resolve("web/WEB-INF/tags/ui/sub"));
    XmlFile other = (XmlFile)PsiManager.getInstance(host.project).findFile(host.write("web/WEB-INF/x.tld", "<taglib/>"));
    assertNull(TagdirSupport.getTagFiles(other));
  }

  private static String text(XmlTag tag) {
    // Strips every markup tag with the regex and trims what is left, so "<name>button</name>"
    // gives "button".
    return tag.getText().replaceAll("<[^>]*>", "").trim();
  }
}
