// Stand-in for the IDE host's external resources: the locations the user mapped resource urls to.
// The host here has no user mappings and no bundled resources, so every look-up finds nothing.
package com.intellij.javaee;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class ExternalResourceManager {
  static final ExternalResourceManagerEx INSTANCE = new ExternalResourceManagerEx();

  public static ExternalResourceManager getInstance() {
    return INSTANCE;
  }

  public String[] getResourceUrls(@Nullable FileType fileType, boolean includeStandard) {
    return new String[0];
  }

  public @Nullable String getResourceLocation(String url, Project project) {
    return null;
  }
}
