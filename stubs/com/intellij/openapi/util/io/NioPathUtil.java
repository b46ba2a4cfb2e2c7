// Stand-in for the IDE host's path utilities: a path resolved against a base folder.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public final class NioPathUtil {
  public static Path getResolvedPath(Path base, String path) {
    return base.resolve(path).normalize();
  }
}
