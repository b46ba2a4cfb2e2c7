// Stand-in for the IDE host's icon set: blank placeholders that print their name, and the close icons,
// drawn as a cross.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;
import java.awt.*;

public final class AllIcons {
  private static Icon blank(String name) {
    return IconLoader.getIcon(name, AllIcons.class);
  }

  public static final class Nodes {
    public static final Icon DoneMark = blank("Nodes.DoneMark");
    public static final Icon ErrorMark = blank("Nodes.ErrorMark");
    public static final Icon Package = blank("Nodes.Package");
  }

  public static final class General {
    public static final Icon ArrowDown = blank("General.ArrowDown");
    public static final Icon OpenDiskHover = blank("General.OpenDiskHover");
  }

  public static final class Javaee {
    public static final Icon PersistenceEntity = blank("Javaee.PersistenceEntity");
  }

  public static final class Actions {
    public static final Icon Execute = blank("Actions.Execute");
    public static final Icon New = blank("Actions.New");
    /**
     * The IDE loads these close icons from image files; here each one is painted as a 16 by 16
     * cross.
     */
    public static final Icon Close = new Cross(Color.GRAY);
    public static final Icon CloseHovered = new Cross(Color.DARK_GRAY);
  }

  private record Cross(Color color) implements Icon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setColor(color);
      g2.setStroke(new BasicStroke(1.5f));
      g2.drawLine(x + 4, y + 4, x + 11, y + 11);
      g2.drawLine(x + 11, y + 4, x + 4, y + 11);
      g2.dispose();
    }

    @Override
    public int getIconWidth() { return 16; }

    @Override
    public int getIconHeight() { return 16; }
  }
}
