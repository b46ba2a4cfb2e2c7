// Stand-in for the IDE host's tracker of changes to the models built over Java sources (JAM, UAST).
// The stand-in's PSI is never edited, so its count moves only when a caller says a model changed.
package com.intellij.java.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class OuterModelsModificationTrackerManager {
  private static final Map<Project, SimpleModificationTracker> ourTrackers = Collections.synchronizedMap(new WeakHashMap<>());

  private OuterModelsModificationTrackerManager() {
  }

  public static @NotNull SimpleModificationTracker getTracker(@NotNull Project project) {
    return ourTrackers.computeIfAbsent(project, p -> new SimpleModificationTracker());
  }
}
