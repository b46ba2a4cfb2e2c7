// Stand-in for the IDE host's SDK: a JDK by its home folder.
package com.intellij.openapi.projectRoots;

public final class Sdk {
  private final String myHomePath;

  public Sdk(String homePath) {
    myHomePath = homePath;
  }

  public String getHomePath() {
    return myHomePath;
  }
}
