/*
 * Checks which pages JspIncludedFileImplicitUsageProvider treats as part of an include graph.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JspIncludedFileImplicitUsageProviderTest {
  @TempDir Path dir;

  @Test
  void onlyPagesInAnIncludeGraphDoubleCheckTheirUsages() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    host.write("web/WEB-INF/web.xml", "<web-app/>");
    PsiFile page = host.psi("web/a.jsp", "<%@ include file=\"b.jspf\" %>");
    PsiFile fragment = host.psi("web/b.jspf", "<p/>");
    PsiFile alone = host.psi("web/c.jsp", "<p/>");
    JspIncludedFileImplicitUsageProvider provider = new JspIncludedFileImplicitUsageProvider();
    // a.jsp includes and b.jspf is included, so both are in the graph; c.jsp is in neither role.
    assertTrue(provider.isUnusedImportEnabled(page));
    assertTrue(provider.isUnusedImportEnabled(fragment));
    assertFalse(provider.isUnusedImportEnabled(alone));
    // The lone page also gets no implicit usage.
    assertFalse(provider.isImplicitUsage(alone));
  }
}
