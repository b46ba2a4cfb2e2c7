// Stand-in for the IDE host's local file system.
package com.intellij.openapi.vfs;

public final class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return ourInstance;
  }
}
