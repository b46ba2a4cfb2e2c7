package com.intellij.jsp.web;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

/**
 * Gives the tracker whose count grows whenever a tag library of the project may have changed.
 */
public interface JspTagLibsModificationTrackerManager {
  @NotNull ModificationTracker getModificationTracker();

  static @NotNull ModificationTracker getTracker(@NotNull Project project) {
    return project.getService(JspTagLibsModificationTrackerManager.class).getModificationTracker();
  }
}
