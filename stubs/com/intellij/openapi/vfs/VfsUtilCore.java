// Stand-in for the IDE host's file utilities: file URLs and ancestry of local files.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VfsUtilCore {
  public static String pathToUrl(String path) {
    return "file://" + path;
  }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    Path a = ancestor.toNioPath().toAbsolutePath().normalize();
    Path f = file.toNioPath().toAbsolutePath().normalize();
    return f.startsWith(a) && !(strict && f.equals(a));
  }

  /** The file a url ("file://...") or path names, absolute or from the base folder; null when there is none. */
  public static VirtualFile findRelativeFile(String uriOrPath, VirtualFile base) {
    String path = uriOrPath.startsWith("file://") ? uriOrPath.substring("file://".length()) : uriOrPath;
    java.nio.file.Path file = base == null ? java.nio.file.Path.of(path) : java.nio.file.Path.of(base.getPath()).resolve(path);
    return file.isAbsolute() && java.nio.file.Files.exists(file) ? new VirtualFile(file.normalize()) : null;
  }
}
