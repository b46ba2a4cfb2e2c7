// Stand-in for the IDE host's run profile: something that can be run, by name.
package com.intellij.execution.configurations;

public interface RunProfile {
  String getName();
}
