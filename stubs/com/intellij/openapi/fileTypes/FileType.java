// Stand-in for the IDE host's file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDefaultExtension();
}
