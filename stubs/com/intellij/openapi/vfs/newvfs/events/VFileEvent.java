// Stand-in for the IDE host's file change event: the file and what happened to it.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class VFileEvent {
  /** What happened to the file. */
  public enum Kind {
    CREATE, CONTENT_CHANGE, DELETE
  }

  private final VirtualFile myFile;
  private final Kind myKind;

  public VFileEvent(@NotNull VirtualFile file, @NotNull Kind kind) {
    myFile = file;
    myKind = kind;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @NotNull Kind getKind() {
    return myKind;
  }
}
