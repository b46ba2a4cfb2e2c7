// Stand-in for the IDE host's file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDefaultExtension();

  default @NotNull String getDescription() {
    return getName();
  }

  default @NotNull String getDisplayName() {
    return getName();
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  /** The charset of file, or null for the default one. */
  default String getCharset(@NotNull com.intellij.openapi.vfs.VirtualFile file, byte @NotNull [] content) {
    return null;
  }
}
