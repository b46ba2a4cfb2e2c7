// Stand-in for the IDE host's module manager: the modules of a project, which the host adds.
package com.intellij.openapi.module;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class ModuleManager {
  private final List<Module> myModules = new CopyOnWriteArrayList<>();

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }

  public void addModule(Module module) {
    myModules.add(module);
  }
}
