// Stand-in for the IDE host's local file system: a file of the disk by its path.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.Nullable;

import java.nio.file.Files;
import java.nio.file.Path;

public final class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public @Nullable VirtualFile findFileByPath(String path) {
    Path file = Path.of(path);
    return Files.exists(file) ? new VirtualFile(file) : null;
  }

  /** The same look-up: this file system reads the disk each time, so it holds nothing to refresh. */
  public @Nullable VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }
}
