// Stand-in for the IDE host's file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDefaultExtension();

  default @Nullable Icon getIcon() {
    return null;
  }
}
