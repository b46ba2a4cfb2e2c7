// Stand-in for the IDE host's tracker of changes to code in any JVM language; the stand-in's PSI is
// never edited, so its count stays 0.
package com.intellij.uast;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class UastModificationTracker {
  private static final Map<Project, UastModificationTracker> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());

  public static @NotNull UastModificationTracker getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new UastModificationTracker());
  }

  public long getModificationCount() {
    return 0;
  }
}
