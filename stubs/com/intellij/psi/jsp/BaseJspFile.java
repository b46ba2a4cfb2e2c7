// Stand-in for the IDE host's JSP file base (pages, tag files, JSPX documents).
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public interface BaseJspFile extends XmlFile {
  /** The directives of the kind in this file, in text order. */
  XmlTag @NotNull [] getDirectiveTags(@NotNull JspDirectiveKind kind, boolean searchInIncludes);

  /** A tag file (.tag, .tagx) rather than a page. */
  boolean isTagPage();
}
