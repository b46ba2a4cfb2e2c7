// Stand-in for the IDE host's run profile: something that can be run.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;

public interface RunProfile {
  RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;

  String getName();

  default javax.swing.Icon getIcon() {
    return null;
  }
}
