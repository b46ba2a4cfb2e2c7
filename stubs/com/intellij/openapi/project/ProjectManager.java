// Stand-in for the IDE host's project manager: gives the default project that code without an open project works in.
package com.intellij.openapi.project;

import com.intellij.host.HostProject;
import org.jetbrains.annotations.NotNull;


public final class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final Project myDefaultProject = new HostProject(true);

  public static @NotNull ProjectManager getInstance() {
    return ourInstance;
  }

  public @NotNull Project getDefaultProject() {
    return myDefaultProject;
  }
}
