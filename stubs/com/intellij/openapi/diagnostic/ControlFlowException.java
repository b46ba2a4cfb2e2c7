// Stand-in for the IDE host's marker of exceptions that steer control flow and must not be logged.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
