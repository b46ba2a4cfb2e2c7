// Stand-in for the IDE host's start of a run configuration: checks it, starts its state's process,
// tells the project's execution listeners, then lets the process's output flow. The last started
// process is kept for the host to wait on.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;

public final class ProgramRunnerUtil {
  private static final Logger LOG = Logger.getInstance(ProgramRunnerUtil.class);
  private static volatile ProcessHandler ourLastProcess;

  public static void executeConfiguration(RunnerAndConfigurationSettings settings, Executor executor) {
    RunConfiguration configuration = settings.getConfiguration();
    ExecutionEnvironment environment = new ExecutionEnvironment(configuration.getProject(), executor, configuration, settings);
    try {
      configuration.checkConfiguration();
      ExecutionResult result = configuration.getState(executor, environment).execute(executor);
      ProcessHandler handler = result.getProcessHandler();
      for (ExecutionListener listener : configuration.getProject().getListeners(ExecutionListener.class)) {
        listener.processStarted(executor.getId(), environment, handler);
      }
      // the Run tool window: the process's output is shown as it comes
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key<?> outputType) {
          System.out.print(event.getText());
        }
      });
      ourLastProcess = handler;
      handler.startNotify();
    }
    catch (RuntimeConfigurationException e) {
      LOG.warn("Run configuration " + settings.getName() + " is not valid: " + e.getMessage());
    }
    catch (ExecutionException e) {
      LOG.warn("Cannot run " + settings.getName() + ": " + e.getMessage());
    }
  }

  /** The process of the last run started, or null. */
  public static ProcessHandler getLastProcess() {
    return ourLastProcess;
  }
}
