// Stand-in for the IDE host's facets of a project's modules (see FacetTypeId).
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * getInstance builds a new manager per call here; the platform keeps one per project.
 */
public final class ProjectFacetManager {
  private final Project myProject;

  private ProjectFacetManager(Project project) {
    myProject = project;
  }

  public static @NotNull ProjectFacetManager getInstance(@NotNull Project project) {
    return new ProjectFacetManager(project);
  }

  public @NotNull List<Module> getModulesWithFacet(@NotNull FacetTypeId<?> typeId) {
    List<Module> modules = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      if (typeId.isOn(module)) modules.add(module);
    }
    return modules;
  }
}
