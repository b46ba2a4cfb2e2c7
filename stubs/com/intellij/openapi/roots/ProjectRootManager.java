// Stand-in for the IDE host's project roots: the project's SDK is the JDK this host runs on.
package com.intellij.openapi.roots;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.project.Project;

public final class ProjectRootManager {
  private static final ProjectRootManager INSTANCE = new ProjectRootManager();

  public static ProjectRootManager getInstance(Project project) {
    return INSTANCE;
  }

  public Sdk getProjectSdk() {
    return new Sdk(System.getProperty("java.home"));
  }
}
