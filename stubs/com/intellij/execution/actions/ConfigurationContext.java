// Stand-in for the IDE host's context a run configuration is made from: the element the user
// chose (a file or folder in the project view).
package com.intellij.execution.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public final class ConfigurationContext {
  private final Project myProject;
  private final PsiElement myLocation;

  public ConfigurationContext(Project project, PsiElement location) {
    myProject = project;
    myLocation = location;
  }

  public Project getProject() {
    return myProject;
  }

  public PsiElement getPsiLocation() {
    return myLocation;
  }
}
