// Stand-in for the IDE host's scaled insets and borders (scale 1).
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.Insets;

public final class JBUI {
  private JBUI() {
  }

  public static Insets insets(int topBottom, int leftRight) {
    return new Insets(topBottom, leftRight, topBottom, leftRight);
  }

  public static final class Panels {
    private Panels() {
    }

    /** A panel of border layout, to add its parts to. */
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel() {
      return new com.intellij.util.ui.components.BorderLayoutPanel();
    }
  }

  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }

    public static Border emptyLeft(int offset) {
      return BorderFactory.createEmptyBorder(0, offset, 0, 0);
    }
  }
}
