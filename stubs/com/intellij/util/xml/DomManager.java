// Stand-in for the XML plug-in's DOM manager: keeps the listeners of DOM changes and tells them of
// the changes reported to it.
package com.intellij.util.xml;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DomManager {
  private static final Map<Project, DomManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final List<DomChangeAdapter> myListeners = new CopyOnWriteArrayList<>();

  public static DomManager getDomManager(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new DomManager());
  }

  public void addDomEventListener(DomChangeAdapter listener, Disposable parentDisposable) {
    myListeners.add(listener);
  }

  /** The host's part: an element changed. */
  public void fireElementChanged(DomElement element) {
    for (DomChangeAdapter listener : myListeners) listener.elementChanged(element);
  }
}
