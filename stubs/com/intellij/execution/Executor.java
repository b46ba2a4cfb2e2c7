// Stand-in for the IDE host's executor: the way a run configuration is run (Run, Debug, ...).
package com.intellij.execution;

public abstract class Executor {
  public abstract String getId();
}
