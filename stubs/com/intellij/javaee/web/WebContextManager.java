// Stand-in for the IDE host's web contexts: the folder a web file's paths start from is its web root.
package com.intellij.javaee.web;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebContextManager {
  private final Project myProject;

  private WebContextManager(Project project) {
    myProject = project;
  }

  public static @Nullable WebContextManager getInstance(@NotNull Project project) {
    return new WebContextManager(project);
  }

  /** The web root above the file, or null outside any. */
  public @Nullable PsiFileSystemItem getContextFolder(@NotNull PsiFile file) {
    VirtualFile root = WebUtil.getWebRoot(file);
    return root == null ? null : PsiManager.getInstance(myProject).findDirectory(root);
  }
}
