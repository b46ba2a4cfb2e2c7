// Stand-in for the IDE host's dumb mode service: the stand-in host builds no indexes, so it is never dumb.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public final class DumbService {
  private static final DumbService ourInstance = new DumbService();

  public static @NotNull DumbService getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public static boolean isDumb(@NotNull Project project) {
    return getInstance(project).isDumb();
  }

  public boolean isDumb() {
    return false;
  }
}
