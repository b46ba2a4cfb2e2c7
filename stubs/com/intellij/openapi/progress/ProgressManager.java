// Stand-in for the IDE host's progress manager: the indicator of the task running on this thread.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();
  private final ThreadLocal<ProgressIndicator> myIndicator = new ThreadLocal<>();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  /** The indicator of the running task, or null outside a task. */
  public ProgressIndicator getProgressIndicator() {
    return myIndicator.get();
  }

  /** Runs the task on this thread under the indicator. */
  public void runProcess(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator old = myIndicator.get();
    myIndicator.set(indicator);
    try {
      process.run();
    }
    finally {
      myIndicator.set(old);
    }
  }

  /** Throws when the running task's indicator was cancelled; outside a task nothing is cancelled. */
  public static void checkCanceled() {
    ProgressIndicator indicator = INSTANCE.getProgressIndicator();
    if (indicator != null) indicator.checkCanceled();
  }
}
