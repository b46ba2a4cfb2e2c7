// Stand-in for the IDE host's project file index: which module a file belongs to.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectFileIndex {
  private final Project myProject;

  private ProjectFileIndex(Project project) {
    myProject = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return new ProjectFileIndex(project);
  }

  public Module getModuleForFile(VirtualFile file) {
    return ModuleUtilCore.findModuleForFile(file, myProject);
  }
}
