// Stand-in for the Maven plug-in's helpers: its build system id.
package org.jetbrains.idea.maven.utils;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public final class MavenUtil {
  public static final ProjectSystemId SYSTEM_ID = new ProjectSystemId("Maven");

  private MavenUtil() {
  }
}
