/*
 * Checks how JSP include graphs are walked: the full set of reachable files, preludes from web.xml
 * included, and a walk that reports each file's layer and marks cycles. Pages are written through
 * the host, and a.jsp is parsed last as the starting point.
 */
package com.intellij.jsp.util;

import com.intellij.jsp.JspTestHost;
import com.intellij.jsp.web.JspFileIndex;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspUtilTest {
  @TempDir Path dir;

  @Test
  void collectsIncludesAndPreludesThroughCycles() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // A jsp-property-group in web.xml adds prelude.jspf to every page matching *.jsp.
    host.write("web/WEB-INF/web.xml", "<web-app><jsp-config><jsp-property-group><url-pattern>*.jsp</url-pattern>"
                                      + "<include-prelude>/WEB-INF/prelude.jspf</include-prelude></jsp-property-group></jsp-config></web-app>");
    host.write("web/WEB-INF/prelude.jspf", "<p/>");
    // b.jsp includes c.jsp and then a.jsp, which closes a cycle back to the start page a.jsp.
    host.write("web/b.jsp", "<%@ include file=\"c.jsp\" %><%@ include file=\"a.jsp\" %>");
    host.write("web/c.jsp", "<p/>");
    PsiFile a = host.psi("web/a.jsp", "<%@ include file=\"b.jsp\" %>");
    // The cycle does not cause endless recursion: a.jsp is reached again through b.jsp and is part
    // of the result, next to the prelude.
    Set<BaseJspFile> files = JspUtil.collectAllIncludedFilesRecursively((JspFile)a, true);
    // A TreeSet of names gives a set that compares with Set.of regardless of order.
    Set<String> names = new TreeSet<>();
    files.forEach(f -> names.add(f.getName()));
    assertEquals(Set.of("a.jsp", "b.jsp", "c.jsp", "prelude.jspf"), names);
  }

  @Test
  void theIncludesGraphIsWalkedLayerByLayerAndMarksCycles() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The same graph as above, but this test writes no web.xml, and the visits below list no
    // prelude.
    host.write("web/b.jsp", "<%@ include file=\"c.jsp\" %><%@ include file=\"a.jsp\" %>");
    host.write("web/c.jsp", "<p/>");
    PsiFile a = host.psi("web/a.jsp", "<%@ include file=\"b.jsp\" %>");
    List<String> visits = new ArrayList<>();
    // The callback gets each file, its distance from the start and whether it closes a cycle;
    // returning true lets the walk go on.
    JspFileIndex.getInstance(host.project).traverseIncludesGraph((JspFile)a, (file, layer, cyclic) -> {
      visits.add(file.getName() + " " + layer + (cyclic ? " cyclic" : ""));
      return true;
    }, true);
    // b.jsp is one step from a.jsp; c.jsp and a.jsp are both two steps away, and the revisit of
    // a.jsp is flagged as cyclic.
    assertEquals(List.of("b.jsp 1", "c.jsp 2", "a.jsp 2 cyclic"), visits);
  }
}
