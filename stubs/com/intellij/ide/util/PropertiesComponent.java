// Stand-in for the IDE host's store of simple values of a project: kept in memory while the project lives.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertiesComponent {
  private static final Map<Project, PropertiesComponent> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PropertiesComponent());
  }

  public String getValue(String name) {
    return myValues.get(name);
  }

  public void setValue(String name, String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }
}
