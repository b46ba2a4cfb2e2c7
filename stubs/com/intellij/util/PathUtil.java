// Stand-in for the IDE host's path utilities: the jar or class folder a class was loaded from.
package com.intellij.util;

import java.net.URISyntaxException;
import java.nio.file.Path;

public final class PathUtil {
  /** The extension of the file name or path without its dot ("yml" of "application.yml"), else null. */
  public static String getFileExtension(String name) {
    int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    int dot = name.lastIndexOf('.');
    return dot <= slash || dot == name.length() - 1 ? null : name.substring(dot + 1);
  }

  public static String getJarPathForClass(Class<?> aClass) {
    try {
      return Path.of(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
    catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
