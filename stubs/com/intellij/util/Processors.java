// Stand-in for the IDE host's processors.
package com.intellij.util;

import com.intellij.openapi.progress.ProgressManager;

import java.util.Collection;

public final class Processors {
  private Processors() {
  }

  /** Adds each item to collection; checks for cancellation first. */
  public static <T> Processor<T> cancelableCollectProcessor(Collection<T> collection) {
    return t -> {
      ProgressManager.checkCanceled();
      collection.add(t);
      return true;
    };
  }
}
