/*
 * Checks that WebContextProvider resolves a JSP fragment to the page that reaches it through
 * include directives, and that the fragment's context folder is the web root holding web.xml.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class WebContextProviderTest {
  @TempDir Path dir;

  @Test
  void aFragmentIsReadInThePageThatIncludesIt() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/web.xml", "<web-app/>");
    host.write("web/a.jsp", "<p/>");
    host.write("web/b.jsp", "<%@ include file=\"/parts/c.jspf\" %>");
    host.write("web/parts/c.jspf", "<%@ include file=\"d.jspf\" %>");
    PsiFile fragment = host.psi("web/parts/d.jspf", "<p/>");
    WebContextProvider provider = new WebContextProvider(host.project);
    // d.jspf is included by c.jspf with a path relative to parts, and c.jspf by b.jsp with a root
    // path, so the context is the top page b.jsp.
    assertEquals(dir.resolve("web/b.jsp").toString(), provider.getContextFile(fragment).getVirtualFile().getPath());
    // a.jsp includes nothing and nothing includes it, so it has no context file.
    assertNull(provider.getContextFile(host.psi("web/a.jsp", "<p/>")));
    List<String> folders = provider.getContextFolders(fragment).stream().map(PsiFileSystemItem::getVirtualFile).map(f -> f.getPath()).toList();
    // Exactly one folder is expected: the web root.
    assertEquals(List.of(dir.resolve("web").toString()), folders);
  }
}
