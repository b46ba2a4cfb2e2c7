package com.intellij.jsp.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

/** The view provider of a JSP document (JSPX); a Facelets page is one whose text declares the Facelets namespace. */
public class JspxFileViewProviderImpl extends FileViewProvider implements JspxFileViewProvider {
  public JspxFileViewProviderImpl(@NotNull PsiManager manager, @NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    super(manager, name, language, text);
  }

  public boolean isFacelets() {
    String text = getContents().toString();
    return text.contains("http://java.sun.com/jsf/facelets") || text.contains("http://xmlns.jcp.org/jsf/facelets") ||
           text.contains("jakarta.faces.facelets");
  }
}
