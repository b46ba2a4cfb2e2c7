// Stand-in for the IDE host's process listener.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
  default void startNotified(ProcessEvent event) {
  }

  default void onTextAvailable(ProcessEvent event, Key<?> outputType) {
  }

  default void processTerminated(ProcessEvent event) {
  }
}
