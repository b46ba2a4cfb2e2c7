// Stand-in for the IDE host's failure to start a run.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message, Throwable cause) {
    super(message, cause);
  }
}
