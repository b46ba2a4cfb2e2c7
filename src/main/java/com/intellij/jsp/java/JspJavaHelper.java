package com.intellij.jsp.java;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * The Java side of JSP pages: walking the files a page includes.
 */
public interface JspJavaHelper {
  static JspJavaHelper getInstance() {
    return ApplicationManager.getApplication().getService(JspJavaHelper.class);
  }

  /** Visits each JSP file the given include tags (and the page's preludes) bring in. */
  void visitAllIncludes(@NotNull JspFile jspFile, @NotNull Set<? extends XmlTag> toVisit, @NotNull JavaJspElementVisitor visitor);

  /** Hands each file the page includes, directly or not, to the visitor until it returns false. */
  <T extends BaseJspFile> void visitAllIncludedFilesRecursively(@NotNull T jspFile, boolean includesOnly, @NotNull Processor<? super T> visitor);
}
