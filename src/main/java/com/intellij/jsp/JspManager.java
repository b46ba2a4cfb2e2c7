package com.intellij.jsp;

import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

/**
 * The project's tag libraries as JSP pages see them.
 */
public abstract class JspManager {
  public static JspManager getInstance(@NotNull Project project) {
    return project.getService(JspManager.class);
  }

  /** The TLD file a taglib uri names for the page, or null. */
  public abstract @Nullable XmlFile getTldFileByUri(@NotNull String uri, @NotNull JspFile context);

  /** The taglib uris the page may use. */
  public abstract String @NotNull [] getPossibleTldUris(@NotNull JspFile file);

  /** The TLD of the uri for a page of the module. */
  public abstract @Nullable XmlFile getTldFileByUri(@NotNull String uri, @Nullable Module module, @NotNull JspFile context);

  /** The prefix the page gives the namespace, else the short name of its TLD; null when there is neither. */
  public abstract @Nullable String getPrefixForNamespace(@NotNull String namespace, @NotNull JspFile context);

  /** The EL functions of the tag libraries the page can use: each function's name with its library's uri. */
  public abstract @NotNull List<Pair<String, String>> getAvailableFunctions(@NotNull JspFile context);

  /**
   * The uris of the tag libraries with a function of the name: those the page's taglib directives name, or with
   * directivesOnly false all it can use.
   */
  public abstract @NotNull Set<String> getNamespacesByFunctionName(@NotNull String name, @NotNull JspFile context, boolean directivesOnly);

  /** The JSP version of the file's web application. */
  public abstract @NotNull JspVersion getJspVersion(@NotNull PsiFile file);

  /** The uris of the tag libraries of the module's web roots. */
  public abstract String @NotNull [] getPossibleTldUris(@NotNull Module module);
}
