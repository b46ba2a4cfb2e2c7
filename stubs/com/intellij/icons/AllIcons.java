// Stand-in for the IDE host's icon set: blank placeholders that print their name.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private static Icon blank(String name) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }

      @Override
      public String toString() {
        return name;
      }
    };
  }

  public static final class Nodes {
    public static final Icon DoneMark = blank("Nodes.DoneMark");
    public static final Icon ErrorMark = blank("Nodes.ErrorMark");
    public static final Icon Package = blank("Nodes.Package");
  }

  public static final class Actions {
    public static final Icon Execute = blank("Actions.Execute");
    public static final Icon New = blank("Actions.New");
  }
}
