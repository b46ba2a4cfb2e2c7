// Stand-in for the IDE host's file name helpers.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public final class FileUtil {
  private FileUtil() {
  }

  /** The name without its last extension: "application" of "application.yml". */
  public static @NotNull String getNameWithoutExtension(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }
}
