// Stand-in for the IDE host's file system manager: file:// URLs of existing local files.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;

public class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  /** Only absolute paths: a relative one names no file by itself. */
  public VirtualFile findFileByUrl(String url) {
    if (!url.startsWith("file://")) return null;
    Path path = Path.of(url.substring("file://".length()));
    return path.isAbsolute() && Files.exists(path) ? new VirtualFile(path) : null;
  }
}
