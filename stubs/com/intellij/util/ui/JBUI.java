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

  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }
  }
}
