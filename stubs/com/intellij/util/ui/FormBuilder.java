// Stand-in for the IDE host's form builder: labelled components, one row each, in a panel.
package com.intellij.util.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Each call adds one row, a plain label and then the component stretched across the rest; unlike
 * the IDE's builder, there are no gap or indent settings.
 */
public final class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;

  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public FormBuilder addLabeledComponent(String label, JComponent component) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = myRow++;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.anchor = GridBagConstraints.LINE_START;
    myPanel.add(new JLabel(label), constraints);
    constraints.gridx = 1;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    myPanel.add(component, constraints);
    return this;
  }

  public JPanel getPanel() {
    return myPanel;
  }
}
