// Stand-in for the IDE host's helpers on the tabs of the Problems view, by tab id.
package com.intellij.analysis.problemsView.toolWindow;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.Nullable;

public final class ProblemsViewToolWindowUtils {
  private ProblemsViewToolWindowUtils() {
  }

  public static @Nullable Content getContentById(Project project, String id) {
    ToolWindow window = ProblemsView.getToolWindow(project);
    if (window == null) return null;
    for (Content content : window.getContentManager().getContents()) {
      if (content.getComponent() instanceof ProblemsViewTab tab && tab.getTabId().equals(id)) return content;
    }
    return null;
  }

  public static @Nullable ProblemsViewTab getTabById(Project project, String id) {
    Content content = getContentById(project, id);
    return content == null ? null : (ProblemsViewTab)content.getComponent();
  }

  public static void selectTab(Project project, String id) {
    Content content = getContentById(project, id);
    if (content != null) content.getManager().setSelectedContent(content);
  }

  public static void removeTab(Project project, String id) {
    Content content = getContentById(project, id);
    if (content != null) content.getManager().removeContent(content, true);
  }
}
