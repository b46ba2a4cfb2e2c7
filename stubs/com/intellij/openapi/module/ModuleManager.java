// Stand-in for the IDE host's module manager: the modules created for a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ModuleManager {
  private static final Map<Project, ModuleManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final List<Module> myModules = new ArrayList<>();

  public static ModuleManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new ModuleManager());
  }

  synchronized void addModule(Module module) {
    myModules.add(module);
  }

  public synchronized Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }
}
