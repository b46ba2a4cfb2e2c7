// Stand-in for the Maven plug-in's projects manager: a module is a Maven project when its content
// root holds a pom.xml, read on each look-up.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import java.io.File;

public final class MavenProjectsManager {
  private final Project myProject;

  private MavenProjectsManager(Project project) {
    myProject = project;
  }

  /**
   * A new manager on each call, where the plug-in's is one service per project; it keeps no state.
   */
  public static MavenProjectsManager getInstance(Project project) {
    return new MavenProjectsManager(project);
  }

  public boolean isMavenizedProject() {
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      if (pom(module).isFile()) return true;
    }
    return false;
  }

  public MavenProject findProject(Module module) {
    File pom = pom(module);
    if (!pom.isFile()) return null;
    try {
      return MavenProject.read(pom);
    }
    catch (Exception e) {
      Logger.getInstance(MavenProjectsManager.class).warn("Cannot read " + pom + ": " + e.getMessage());
      return null;
    }
  }

  private static File pom(Module module) {
    return com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()[0].toNioPath().resolve("pom.xml").toFile();
  }
}
