// Stand-in for the IDE host's execution listener: told of each process a run starts (project
// listeners of this topic are registered in plugin.xml).
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

public interface ExecutionListener {
  default void processStarted(String executorId, ExecutionEnvironment env, ProcessHandler handler) {
  }
}
