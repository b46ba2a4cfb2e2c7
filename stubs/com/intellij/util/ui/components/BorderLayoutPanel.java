// Stand-in for the IDE host's panel of border layout whose parts are added by their place.
package com.intellij.util.ui.components;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;

public class BorderLayoutPanel extends JPanel {
  public BorderLayoutPanel() {
    super(new BorderLayout());
  }

  public BorderLayoutPanel addToTop(Component component) {
    add(component, BorderLayout.NORTH);
    return this;
  }

  public BorderLayoutPanel addToCenter(Component component) {
    add(component, BorderLayout.CENTER);
    return this;
  }

  public BorderLayoutPanel addToBottom(Component component) {
    add(component, BorderLayout.SOUTH);
    return this;
  }
}
