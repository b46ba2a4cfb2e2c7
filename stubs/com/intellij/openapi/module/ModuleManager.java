// Stand-in for the IDE host's module manager: a project opened from a folder has one module, named
// after the folder, whose content root is that folder; the host adds the modules it imports.
package com.intellij.openapi.module;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class ModuleManager {
  private final List<Module> myModules = new CopyOnWriteArrayList<>();

  public ModuleManager(Project project) {
    if (project.getBasePath() != null) {
      myModules.add(new com.intellij.host.HostModule(project.getName(), project, Path.of(project.getBasePath())));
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

  public void addModule(Module module) {
    myModules.add(module);
  }
}
