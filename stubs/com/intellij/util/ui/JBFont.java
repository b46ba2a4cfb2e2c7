// Stand-in for the IDE host's fonts: the label font, scaled for headers.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Font;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont h3() {
    Font label = UIManager.getFont("Label.font");
    if (label == null) label = new Font(Font.DIALOG, Font.PLAIN, 12);
    return new JBFont(label.deriveFont(label.getSize2D() * 1.25f));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
