// Stand-in for the IDE host's event of a file being moved.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileMoveEvent extends VirtualFileEvent {
  public VirtualFileMoveEvent(@NotNull VirtualFile file) {
    super(file);
  }
}
