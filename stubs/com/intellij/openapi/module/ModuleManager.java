// Stand-in for the IDE host's module manager: a project opened from a folder has one module, named
// after the folder, whose content root is that folder.
package com.intellij.openapi.module;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class ModuleManager {
  private final List<Module> myModules = new ArrayList<>();

  public ModuleManager(Project project) {
    if (project.getBasePath() != null) {
      myModules.add(new Module(project, project.getName(), Path.of(project.getBasePath())));
    }
  }

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module[] getModules() {
    return myModules.toArray(Module[]::new);
  }

  public Module findModuleByName(String name) {
    for (Module module : myModules) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }
}
