// Stand-in for the IDE host's icon set: the close icons, drawn as a cross.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.*;

public final class AllIcons {
  public static final class Actions {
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
