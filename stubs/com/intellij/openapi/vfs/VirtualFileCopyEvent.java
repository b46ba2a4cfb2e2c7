// Stand-in for the IDE host's event of a file being copied.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileCopyEvent extends VirtualFileEvent {
  public VirtualFileCopyEvent(@NotNull VirtualFile file) {
    super(file);
  }
}
