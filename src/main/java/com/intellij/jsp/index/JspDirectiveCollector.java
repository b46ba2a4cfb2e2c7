package com.intellij.jsp.index;

import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collection;

/**
 * Collects the directives of a kind from the PSI of a JSP file (the way that needs no index).
 */
public final class JspDirectiveCollector {
  private JspDirectiveCollector() {
  }

  public static @NotNull Collection<XmlTag> collectDirectives(@NotNull BaseJspFile file, @NotNull JspDirectiveKind kind) {
    return Arrays.asList(file.getDirectiveTags(kind, false));
  }
}
