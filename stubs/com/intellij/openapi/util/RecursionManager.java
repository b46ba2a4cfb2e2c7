// Stand-in for the IDE host's guard against endless recursion: here the computation runs as it is
// (the stand-in keeps no recursion guards, so a new context is the current one).
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class RecursionManager {
  private RecursionManager() {
  }

  public static void runInNewContext(@NotNull Runnable runnable) {
    runnable.run();
  }
}
