// Stand-in for the IDE host's environment of one run: the project, executor and run profile.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public final class ExecutionEnvironment {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myRunProfile;
  private final RunnerAndConfigurationSettings mySettings;

  public ExecutionEnvironment(Project project, Executor executor, RunProfile runProfile, RunnerAndConfigurationSettings settings) {
    myProject = project;
    myExecutor = executor;
    myRunProfile = runProfile;
    mySettings = settings;
  }

  /** The environment of a profile alone, with no project or executor. */
  public ExecutionEnvironment(RunProfile runProfile) {
    this(null, null, runProfile, null);
  }

  public Project getProject() {
    return myProject;
  }

  public Executor getExecutor() {
    return myExecutor;
  }

  public String getExecutorId() {
    return myExecutor.getId();
  }

  public RunProfile getRunProfile() {
    return myRunProfile;
  }

  public RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
    return mySettings;
  }
}
