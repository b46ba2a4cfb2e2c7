// Stand-in for the IDE host's state of a run about to start: starts its process.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;

public interface RunProfileState {
  ExecutionResult execute(Executor executor) throws ExecutionException;
}
