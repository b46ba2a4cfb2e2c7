// Stand-in for the Maven plug-in's run configuration: goals run on modules (none: the whole
// project). This host has no Maven runner, so such a run can't be started here.
package org.jetbrains.idea.maven.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;

import java.util.List;

public final class MavenRunConfiguration implements RunProfile {
  private final String myName;
  private final MavenRunnerParameters myRunnerParameters;
  private final List<Module> myModules;

  public MavenRunConfiguration(String name, MavenRunnerParameters runnerParameters, List<Module> modules) {
    myName = name;
    myRunnerParameters = runnerParameters;
    myModules = List.copyOf(modules);
  }

  public MavenRunnerParameters getRunnerParameters() {
    return myRunnerParameters;
  }

  public Module[] getModules() {
    return myModules.toArray(Module[]::new);
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    throw new ExecutionException("This host has no Maven runner to run " + myName, null);
  }
}
