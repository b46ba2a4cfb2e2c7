// Stand-in for the IDE host's threading assertions: the stand-in host has no write actions, so read
// access always holds; a background thread is any but the Swing event thread.
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;

public final class ThreadingAssertions {
  private ThreadingAssertions() {
  }

  public static void assertBackgroundThread() {
    if (SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Must not be called on the event dispatch thread");
  }

  public static void assertReadAccess() {
  }
}
