// Stand-in for the Maven plug-in's parameters of a Maven run: its goals.
package org.jetbrains.idea.maven.execution;

import java.util.List;

public final class MavenRunnerParameters {
  private final List<String> myGoals;

  public MavenRunnerParameters(List<String> goals) {
    myGoals = List.copyOf(goals);
  }

  public List<String> getGoals() {
    return myGoals;
  }
}
