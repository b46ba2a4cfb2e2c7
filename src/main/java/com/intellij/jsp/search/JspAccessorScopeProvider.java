/*
 * Limits custom property searches to JSP and JSPX files. It takes the project's allScope, which
 * covers libraries as well as project content, and filters it to those two file types.
 */
package com.intellij.jsp.search;

import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.search.CustomPropertyScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;

public final class JspAccessorScopeProvider implements CustomPropertyScopeProvider {

  @Override
  public @NotNull SearchScope getScope(@NotNull Project project) {
    return GlobalSearchScope.getScopeRestrictedByFileTypes(GlobalSearchScope.allScope(project),
                                                           new FileType[]{NewJspFileType.INSTANCE, JspxFileType.INSTANCE});
  }

}
