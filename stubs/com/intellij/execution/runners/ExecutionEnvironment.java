// Stand-in for the IDE host's environment of one run: here the profile being run.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;

public class ExecutionEnvironment {
  private final RunProfile myRunProfile;

  public ExecutionEnvironment(RunProfile runProfile) {
    myRunProfile = runProfile;
  }

  public RunProfile getRunProfile() {
    return myRunProfile;
  }
}
