// Stand-in for the IDE host's settings dialog: no dialog here, it tells which page would open.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  public void showSettingsDialog(Project project, Class<?> configurableClass) {
    System.out.println("[settings] " + configurableClass.getSimpleName());
  }
}
