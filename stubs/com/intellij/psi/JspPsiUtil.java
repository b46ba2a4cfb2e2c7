// Stand-in for the IDE host's JSP PSI helpers.
package com.intellij.psi;

import com.intellij.psi.jsp.JspFile;
import org.jetbrains.annotations.Nullable;

public final class JspPsiUtil {
  private JspPsiUtil() {
  }

  /** The JSP file that holds element, or null when it is in no JSP file. */
  public static @Nullable JspFile getJspFile(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    return file instanceof JspFile jspFile ? jspFile : null;
  }

  public static boolean isInJspFile(@Nullable PsiElement element) {
    return getJspFile(element) != null;
  }
}
