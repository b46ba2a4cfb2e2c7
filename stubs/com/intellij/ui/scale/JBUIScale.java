// Stand-in for the IDE host's UI scaling: sizes are taken as they are (scale 1).
package com.intellij.ui.scale;

public final class JBUIScale {
  private JBUIScale() {
  }

  public static int scale(int size) {
    return size;
  }
}
