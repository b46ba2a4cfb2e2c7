/*
 * Checks that the scope used to search for accessors holds JSP pages and tag documents but not
 * other files in or outside the web folder.
 */
package com.intellij.jsp.search;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JspAccessorScopeProviderTest {
  @TempDir Path dir;

  @Test
  void accessorsAreSearchedInJspPagesOnly() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // getScope returns a broader type, so the cast is needed to call contains.
    GlobalSearchScope scope = (GlobalSearchScope)new JspAccessorScopeProvider().getScope(host.project);
    // Each file is written empty; only its path and extension decide whether the scope contains
    // it.
    assertTrue(scope.contains(host.write("web/a.jsp", "")));
    assertTrue(scope.contains(host.write("web/WEB-INF/tags/b.tagx", "")));
    // web.xml sits under WEB-INF like the tag file, but as an XML file it is left out.
    assertFalse(scope.contains(host.write("web/WEB-INF/web.xml", "")));
    assertFalse(scope.contains(host.write("src/A.java", "")));
  }
}
