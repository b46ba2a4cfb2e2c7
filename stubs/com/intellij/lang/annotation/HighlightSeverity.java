// Stand-in for the IDE host's highlight severity.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

public final class HighlightSeverity {
  /**
   * Only INFORMATION here; the host also has ERROR and WARNING.
   */
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION");

  private final String myName;

  private HighlightSeverity(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
