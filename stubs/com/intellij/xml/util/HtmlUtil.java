// Stand-in for the IDE host's HTML helpers.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public final class HtmlUtil {
  /** The languages whose files hold HTML tags: HTML, XHTML and the JSP pages. */
  private static final Set<String> HTML_CONTAINING = Set.of("HTML", "XHTML", "JSP", "JSPX");

  private HtmlUtil() {
  }

  public static boolean isHtmlTagContainingFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file != null && HTML_CONTAINING.contains(file.getViewProvider().getBaseLanguage().getID());
  }
}
