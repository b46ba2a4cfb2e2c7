// Stand-in for the IDE host's panel of a border layout.
package com.intellij.util.ui.components;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class BorderLayoutPanel extends JPanel {
  public BorderLayoutPanel() {
    super(new BorderLayout());
  }

  public BorderLayoutPanel addToTop(JComponent component) {
    add(component, BorderLayout.NORTH);
    return this;
  }
}
