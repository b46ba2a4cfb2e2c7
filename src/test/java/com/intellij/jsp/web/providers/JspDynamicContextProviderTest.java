/*
 * Checks how JspDynamicContextProvider moves the start offset of a path in an attribute value past
 * a leading scriptlet expression, which it does only in JSP.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.JspTestHost;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspDynamicContextProviderTest {
  @TempDir Path dir;

  @Test
  void aPathStartsAfterAScriptletExpressionInJspOnly() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    JspDynamicContextProvider provider = new JspDynamicContextProvider();
    XmlAttributeValue dynamic = href(host.psi("web/a.jsp", "<a href=\"<%= ctx %>/a.jsp\">a</a>"));
    // Offset 1 is just past the opening quote; skipping the 10 characters of the expression gives
    // 11.
    assertEquals(1 + "<%= ctx %>".length(), provider.getOffset(dynamic, 1, "/a.jsp"));
    XmlAttributeValue plain = href(host.psi("web/b.jsp", "<a href=\"/b.jsp\">b</a>"));
    // With no expression the offset stays at 1.
    assertEquals(1, provider.getOffset(plain, 1, "/b.jsp"));
    XmlAttributeValue xml = href(host.psi("web/c.xml", "<a href=\"&lt;%= ctx %>/c.jsp\"/>"));
    // In XML the escaped text is not an expression, so the offset stays at 1.
    assertEquals(1, provider.getOffset(xml, 1, "/c.jsp"));
  }

  /**
   * Assumes the root tag carries an href attribute.
   */
  private static XmlAttributeValue href(PsiFile file) {
    return ((XmlFile)file).getRootTag().getAttribute("href").getValueElement();
  }
}
