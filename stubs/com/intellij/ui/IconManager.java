// Stand-in for the IDE host's icon manager: icons are blank placeholders of the usual size.
package com.intellij.ui;

import com.intellij.openapi.util.IconLoader;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.EnumMap;
import java.util.Map;

public final class IconManager {
  private static final IconManager ourInstance = new IconManager();
  private final Map<PlatformIcons, Icon> myIcons = new EnumMap<>(PlatformIcons.class);

  public static @NotNull IconManager getInstance() {
    return ourInstance;
  }

  public synchronized @NotNull Icon getPlatformIcon(@NotNull PlatformIcons id) {
    return myIcons.computeIfAbsent(id, i -> IconLoader.getIcon(i.name(), IconManager.class));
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
