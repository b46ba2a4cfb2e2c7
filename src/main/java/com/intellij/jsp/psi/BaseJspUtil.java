package com.intellij.jsp.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public final class BaseJspUtil {
  @NonNls private static final String XML_DIRECTIVE_PREFIX = "jsp:directive.";

  private BaseJspUtil() {
  }

  /**
   * The kind of a directive tag: "<%@ include %>" and "<jsp:directive.include/>" are both INCLUDE.
   * Null for a tag that is no directive.
   */
  public static @Nullable JspDirectiveKind getDirectiveKindByTag(@Nullable XmlTag tag) {
    if (!(tag instanceof JspDirective)) return null;
    String name = tag.getName();
    if (name.startsWith(XML_DIRECTIVE_PREFIX)) name = name.substring(XML_DIRECTIVE_PREFIX.length());
    for (JspDirectiveKind kind : JspDirectiveKind.values()) {
      if (kind.name().equals(name.toUpperCase(Locale.ROOT))) return kind;
    }
    return null;
  }

  /** The JSP file element is in, or null. */
  public static @Nullable BaseJspFile getJspFile(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    return file instanceof BaseJspFile jspFile ? jspFile : null;
  }
}
