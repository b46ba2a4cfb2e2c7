// Stand-in for the IDE host's dumb mode (while indexes are built). This host builds no indexes, so
// it is never dumb.
package com.intellij.openapi.project;

public final class DumbService {
  private DumbService() {
  }

  public static boolean isDumb(Project project) {
    return false;
  }
}
