package com.intellij.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.web.JspFileIndex;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The context file of a JSP fragment: a page of the same web application that includes it (directly or through
 * other includes), so that the fragment is read with what that page declares.
 */
@Service(Service.Level.PROJECT)
public final class JspContextManager {
  private final Project myProject;

  public JspContextManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull JspContextManager getInstance(@NotNull Project project) {
    return project.getService(JspContextManager.class);
  }

  /** The first page (by path) of the file's web root whose include graph reaches the file; null when none does. */
  public @Nullable PsiFile getContextFile(@NotNull PsiFile file) {
    BaseJspFile fragment = JspPsiUtil.getJspFile(file);
    VirtualFile root = fragment == null ? null : WebUtil.getWebRoot(fragment);
    if (root == null) return null;
    List<BaseJspFile> pages = new ArrayList<>();
    collectPages(root, pages);
    pages.sort(Comparator.comparing(page -> page.getVirtualFile().getPath()));
    for (BaseJspFile page : pages) {
      if (page.equals(fragment)) continue;
      boolean[] found = {false};
      JspFileIndex.getInstance(myProject).traverseIncludesGraph(page, (included, layer, cyclic) -> {
        found[0] = included.equals(fragment);
        return !found[0];
      }, false);
      if (found[0]) return page;
    }
    return null;
  }

  private void collectPages(VirtualFile dir, List<BaseJspFile> pages) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collectPages(child, pages);
      else if (PsiManager.getInstance(myProject).findFile(child) instanceof BaseJspFile page) pages.add(page);
    }
  }
}
