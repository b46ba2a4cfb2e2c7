// Stand-in for the IDE host's thread checks.
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;

public final class ThreadingAssertions {
  private ThreadingAssertions() {
  }

  public static void assertEventDispatchThread() {
    if (!SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Access is allowed from the event dispatch thread only");
  }

  public static void assertBackgroundThread() {
    if (SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Must not be called on the event dispatch thread");
  }

  /**
   * This stub checks nothing, whereas IntelliJ throws when the caller has no read access.
   */
  public static void assertReadAccess() {
  }
}
