// Stand-in for the IDE host's list of class path entries.
package com.intellij.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  public void add(String path) {
    // Keeps the whole string as one entry, whereas IntelliJ's PathsList splits it at path
    // separators.
    if (!myPaths.contains(path)) myPaths.add(path);
  }

  public void addFirst(String path) {
    myPaths.remove(path);
    myPaths.add(0, path);
  }

  public List<String> getPathList() {
    return List.copyOf(myPaths);
  }

  public String getPathsString() {
    return String.join(File.pathSeparator, myPaths);
  }
}
