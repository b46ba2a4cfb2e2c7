// Stand-in for the IDE host's project paths: a project's data lives under the system path (the
// system property idea.system.path, else idea-system in the temp directory), in a folder named
// after the project.
package com.intellij.openapi.project;

import java.nio.file.Path;

public final class ProjectUtil {
  private ProjectUtil() {
  }

  public static Path getProjectDataPath(Project project, String dataDirName) {
    String system = System.getProperty("idea.system.path", Path.of(System.getProperty("java.io.tmpdir"), "idea-system").toString());
    return Path.of(system, "projects", project.getName()).resolve(dataDirName);
  }
}
