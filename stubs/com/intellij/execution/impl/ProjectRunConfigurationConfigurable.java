// Stand-in for the IDE host's settings page of the project's run configurations.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

public class ProjectRunConfigurationConfigurable {
  private final Project myProject;

  public ProjectRunConfigurationConfigurable(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public RunnerAndConfigurationSettings getInitialSelectedConfiguration() {
    return null;
  }
}
