// Stand-in for the IDE host's inspection profiles of a project: one, the current.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public final class InspectionProjectProfileManager {
  private static final Key<InspectionProjectProfileManager> KEY = Key.create("InspectionProjectProfileManager");
  private final InspectionProfile myProfile = new InspectionProfile();

  /**
   * One manager per project, kept in user data, and one new profile; the platform's manager is a
   * project service.
   */
  public static synchronized InspectionProjectProfileManager getInstance(Project project) {
    InspectionProjectProfileManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new InspectionProjectProfileManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public InspectionProfile getCurrentProfile() {
    return myProfile;
  }
}
