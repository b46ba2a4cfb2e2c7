// Stand-in for the IDE host's problem of a run configuration's settings.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException extends Exception {
  public RuntimeConfigurationException(String message) {
    super(message);
  }
}
