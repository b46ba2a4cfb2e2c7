/*
 * Project-level service that creates one TaglibsModificationTracker when the project service is
 * built and returns that same instance on every getModificationTracker call.
 */
package com.intellij.jsp.web.tld;

import com.intellij.jsp.web.JspTagLibsModificationTrackerManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import org.jetbrains.annotations.NotNull;

@Service(Service.Level.PROJECT)
final class JspTagLibsModificationTrackerManagerImpl implements JspTagLibsModificationTrackerManager, Disposable {

  private final TaglibsModificationTracker myTracker;

  JspTagLibsModificationTrackerManagerImpl(@NotNull Project project) {
    // The service passes itself as the tracker's parent Disposable; dispose() releases nothing of
    // its own.
    myTracker = new TaglibsModificationTracker(project, this);
  }

  @Override
  public @NotNull ModificationTracker getModificationTracker() {
    return myTracker;
  }

  @Override
  public void dispose() {

  }
}
