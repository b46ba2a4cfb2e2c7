// Stand-in for the IDE host's component with a label beside it.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class LabeledComponent<C extends JComponent> extends JPanel {
  private final C myComponent;

  /**
   * Only create builds one here; the IDE's class can also be constructed directly.
   */
  private LabeledComponent(C component, String text, String labelConstraint) {
    super(new BorderLayout());
    myComponent = component;
    add(new JLabel(text), labelConstraint);
    add(component, BorderLayout.CENTER);
  }

  public static <C extends JComponent> LabeledComponent<C> create(C component, String text, String labelConstraint) {
    return new LabeledComponent<>(component, text, labelConstraint);
  }

  public C getComponent() {
    return myComponent;
  }
}
