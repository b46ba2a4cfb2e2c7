/*
 * Supplies context folders and a context file for any PSI file by delegating to the project's web
 * and JSP context managers.
 */
package com.intellij.jsp.web;

import com.intellij.javaee.web.WebContextManager;
import com.intellij.jsp.JspContextManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileContextProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WebContextProvider extends FileContextProvider {
  /**
   * Resolved once in the constructor for this provider's project and reused for every later call.
   */
  private final JspContextManager myJspContextManager;

  WebContextProvider(@NotNull Project project) {
    myJspContextManager = JspContextManager.getInstance(project);
  }

  @Override
  protected boolean isAvailable(PsiFile hostFile) {
    // No file is filtered out here, so every host file gets this provider.
    return true;
  }

  @Override
  public @NotNull Collection<PsiFileSystemItem> getContextFolders(PsiFile hostFile) {
    WebContextManager webManager = WebContextManager.getInstance(hostFile.getProject());
    // A project without a web context manager yields an empty list instead of null.
    if (webManager == null) return List.of();

    PsiFileSystemItem folder = webManager.getContextFolder(hostFile);
    // Holds at most one folder: the web context folder, when the manager finds one.
    return folder != null ? List.of(folder) : List.of();
  }

  @Override
  public @Nullable PsiFile getContextFile(PsiFile hostFile) {
    return myJspContextManager.getContextFile(hostFile);
  }
}
