// Stand-in for the IDE host's external resources with the user's own mappings (none here).
package com.intellij.javaee;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class ExternalResourceManagerEx extends ExternalResourceManager {
  public static ExternalResourceManagerEx getInstanceEx() {
    return INSTANCE;
  }

  public @Nullable String getUserResource(Project project, String url, @Nullable String version) {
    return null;
  }
}
