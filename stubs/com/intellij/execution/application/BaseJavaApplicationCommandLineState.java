// Stand-in for the IDE host's state of a run that starts a JVM: it builds the java command from
// the JavaParameters the subclass creates, with the configuration's VM and program parameters,
// working folder and environment, and starts it as a real process.
package com.intellij.execution.application;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseJavaApplicationCommandLineState<T extends RunConfigurationBase<?> & CommonJavaRunConfigurationParameters>
  implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private final T myConfiguration;

  protected BaseJavaApplicationCommandLineState(ExecutionEnvironment environment, T configuration) {
    myEnvironment = environment;
    myConfiguration = configuration;
  }

  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  public T getConfiguration() {
    return myConfiguration;
  }

  protected boolean isReadActionRequired() {
    return true;
  }

  protected abstract JavaParameters createJavaParameters() throws ExecutionException;

  /** The java command line of the parameters. */
  public List<String> createCommandLine(JavaParameters parameters) {
    List<String> command = new ArrayList<>();
    command.add(Path.of(parameters.getJdk().getHomePath(), "bin", "java").toString());
    command.add("-Dfile.encoding=" + parameters.getCharset().name());
    command.addAll(parameters.getVMParametersList().getList());
    if (myConfiguration.getVMParameters() != null) {
      // This splits at white space only, so a quoted value with spaces becomes several parameters;
      // the IDE's parameter parsing keeps it as one.
      for (String parameter : myConfiguration.getVMParameters().trim().split("\\s+")) {
        if (!parameter.isEmpty()) command.add(parameter);
      }
    }
    command.add("-classpath");
    command.add(parameters.getClassPath().getPathsString());
    command.add(parameters.getMainClass());
    command.addAll(parameters.getProgramParametersList().getList());
    if (myConfiguration.getProgramParameters() != null) {
      for (String parameter : myConfiguration.getProgramParameters().trim().split("\\s+")) {
        if (!parameter.isEmpty()) command.add(parameter);
      }
    }
    return command;
  }

  protected OSProcessHandler startProcess() throws ExecutionException {
    JavaParameters parameters = createJavaParameters();
    List<String> command = createCommandLine(parameters);
    ProcessBuilder builder = new ProcessBuilder(command);
    String workingDirectory = parameters.getWorkingDirectory() != null ? parameters.getWorkingDirectory()
                              : myConfiguration.getWorkingDirectory() != null ? myConfiguration.getWorkingDirectory()
                              : myEnvironment.getProject().getBasePath();
    if (workingDirectory != null) builder.directory(new File(workingDirectory));
    if (!myConfiguration.isPassParentEnvs()) builder.environment().clear();
    builder.environment().putAll(parameters.getEnv());
    if (myConfiguration.getEnvs() != null) builder.environment().putAll(myConfiguration.getEnvs());
    try {
      return new OSProcessHandler(builder.start(), String.join(" ", command), parameters.getCharset());
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot start " + parameters.getMainClass(), e);
    }
  }

  @Override
  public ExecutionResult execute(Executor executor) throws ExecutionException {
    // Only the process is returned here; in the IDE the result also carries the console view that
    // shows its output.
    return new ExecutionResult(startProcess());
  }
}
