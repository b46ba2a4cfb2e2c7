// Stand-in for the Spring plug-in's modification trackers of a project: the outer models (libraries,
// data sources, settings) change only when a caller says so.
package com.intellij.spring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.util.Map;
import java.util.WeakHashMap;

public final class SpringModificationTrackersManager {
  private static final Map<Project, SpringModificationTrackersManager> ourInstances = new WeakHashMap<>();
  private final SimpleModificationTracker myOuterModelsTracker = new SimpleModificationTracker();

  public static synchronized SpringModificationTrackersManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new SpringModificationTrackersManager());
  }

  public ModificationTracker getOuterModelsModificationTracker() {
    return myOuterModelsTracker;
  }
}
