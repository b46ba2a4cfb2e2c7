// Stand-in for the IDE host's file helpers: the text of a file, read as UTF-8; a file by its path.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class VfsUtil extends VfsUtilCore {
  public static String loadText(VirtualFile file) throws IOException {
    try (InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The file at the path; null when there is none (the disk is read at once, so refreshing changes nothing). */
  public static VirtualFile findFile(java.nio.file.Path path, boolean refreshIfNeeded) {
    return java.nio.file.Files.exists(path) ? new VirtualFile(path) : null;
  }
}
