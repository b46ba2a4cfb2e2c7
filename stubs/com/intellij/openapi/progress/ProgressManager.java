// Stand-in for the IDE host's progress manager: the launcher's jobs run without a progress
// indicator, so nothing is ever cancelled.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
  }
}
