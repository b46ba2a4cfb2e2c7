// Stand-in for the IDE host's event of a file change.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileEvent {
  private final VirtualFile myFile;

  public VirtualFileEvent(@NotNull VirtualFile file) {
    myFile = file;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }
}
