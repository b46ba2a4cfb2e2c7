// Stand-in for the IDE host's project manager: gives the default project that code without an open project works in.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;


public final class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final Project myDefaultProject = new DefaultProject();

  public static @NotNull ProjectManager getInstance() {
    return ourInstance;
  }

  public @NotNull Project getDefaultProject() {
    return myDefaultProject;
  }

  private static final class DefaultProject extends UserDataHolderBase implements Project {
    @Override
    public @NotNull String getName() {
      return "Default";
    }

    @Override
    public boolean isDisposed() {
      return false;
    }

    /** The default project has no services. */
    @Override
    public <T> T getService(Class<T> serviceClass) {
      return null;
    }

    @Override
    public <L> java.util.List<L> getListeners(Class<L> listenerClass) {
      return java.util.List.of();
    }
  }
}
