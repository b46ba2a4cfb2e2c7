// Stand-in for the IDE host's event of a file property (e.g. its name) changing.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFilePropertyEvent extends VirtualFileEvent {
  private final String myPropertyName;

  public VirtualFilePropertyEvent(@NotNull VirtualFile file, @NotNull String propertyName) {
    super(file);
    myPropertyName = propertyName;
  }

  public @NotNull String getPropertyName() {
    return myPropertyName;
  }
}
