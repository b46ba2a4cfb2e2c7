// Stand-in for the IDE host's icon manager: icons are blank placeholders of the usual size.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.EnumMap;
import java.util.Map;

public final class IconManager {
  private static final IconManager ourInstance = new IconManager();
  private final Map<PlatformIcons, Icon> myIcons = new EnumMap<>(PlatformIcons.class);

  public static @NotNull IconManager getInstance() {
    return ourInstance;
  }

  public synchronized @NotNull Icon getPlatformIcon(@NotNull PlatformIcons id) {
    return myIcons.computeIfAbsent(id, i -> new Icon() {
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
        return i.name();
      }
    });
  }

  /**
   * The icon at the path of the class loader. Swing can't draw SVG: the stand-in checks that the
   * resource is there and gives a blank 16x16 icon for it.
   */
  public @NotNull Icon loadRasterizedIcon(@NotNull String path, @NotNull ClassLoader classLoader, int cacheKey, int flags) {
    if (classLoader.getResource(path) == null) throw new IllegalArgumentException("No icon " + path);
    return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  }
}
