// Stand-in for the IDE host's "Run" executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public final class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  /**
   * One fixed instance here; the IDE looks it up in its executor registry.
   */
  public static Executor getRunExecutorInstance() {
    return INSTANCE;
  }

  @Override
  public String getId() {
    return EXECUTOR_ID;
  }
}
