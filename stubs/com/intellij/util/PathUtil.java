// Stand-in for the IDE host's path utilities: the jar or class folder a class was loaded from.
package com.intellij.util;

import java.net.URISyntaxException;
import java.nio.file.Path;

public final class PathUtil {
  public static String getJarPathForClass(Class<?> aClass) {
    try {
      return Path.of(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
    catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
