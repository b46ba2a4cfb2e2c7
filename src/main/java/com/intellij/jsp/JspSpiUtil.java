package com.intellij.jsp;

import com.intellij.jsp.web.JspFileIndex;
import com.intellij.psi.jsp.JspFile;

import org.jetbrains.annotations.NotNull;

/** What the JSP support tells other plug-ins about a page. */
public final class JspSpiUtil {
  private JspSpiUtil() {
  }

  /** Whether the page includes a file (directly, or as a prelude or coda) or a page of its web root includes it. */
  public static boolean isIncludedOrIncludesSomething(@NotNull JspFile file) {
    boolean includesSomething = !JspFileIndex.getInstance(file.getProject()).traverseIncludesGraph(file, (included, layer, cyclic) -> false, false);
    return includesSomething || JspContextManager.getInstance(file.getProject()).getContextFile(file) != null;
  }
}
