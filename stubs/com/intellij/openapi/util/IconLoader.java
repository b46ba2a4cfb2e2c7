// Stand-in for the IDE host's icon loader: the icons of this project are not at hand, so an icon is
// a blank 16x16 placeholder that prints its path.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class IconLoader {
  private IconLoader() {
  }

  public static Icon getIcon(String path, Class<?> aClass) {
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
        return path;
      }
    };
  }
}
