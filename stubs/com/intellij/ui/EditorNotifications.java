// Stand-in for the IDE host's editor notification panels: the stand-in host has no editors open, so
// an update counts the requests only.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class EditorNotifications {
  private static final Map<Project, EditorNotifications> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private int myUpdates;

  public static EditorNotifications getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new EditorNotifications());
  }

  public synchronized void updateAllNotifications() {
    myUpdates++;
  }

  public synchronized int getUpdateCount() {
    return myUpdates;
  }
}
