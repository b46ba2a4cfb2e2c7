// Stand-in for the IDE host's UI helpers: the look and feel's colours.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;

public final class UIUtil {
  private UIUtil() {
  }

  public static Color getPanelBackground() {
    Color color = UIManager.getColor("Panel.background");
    return color != null ? color : new Color(0xF2F2F2);
  }
}
