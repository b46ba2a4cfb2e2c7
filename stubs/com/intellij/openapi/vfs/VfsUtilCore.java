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
}
