// Stand-in for the IDE host's toolbar decorator: a panel with the table and add/remove buttons.
package com.intellij.ui;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * Makes plain "+" and "-" text buttons that are always enabled, whereas the IDE host's decorator
 * uses icon buttons and enables remove only while something is selected.
 */
public final class ToolbarDecorator {
  private final JComponent myComponent;
  private AnActionButtonRunnable myAdd;
  private AnActionButtonRunnable myRemove;
  private Dimension myMinimumSize;

  private ToolbarDecorator(JComponent component) {
    myComponent = component;
  }

  public static ToolbarDecorator createDecorator(JComponent component) {
    return new ToolbarDecorator(component);
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAdd = action;
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemove = action;
    return this;
  }

  public ToolbarDecorator setMinimumSize(Dimension size) {
    myMinimumSize = size;
    return this;
  }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    if (myAdd != null) toolbar.add(button("+", myAdd));
    if (myRemove != null) toolbar.add(button("-", myRemove));
    panel.add(toolbar, BorderLayout.NORTH);
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    if (myMinimumSize != null) panel.setMinimumSize(myMinimumSize);
    return panel;
  }

  private static JButton button(String text, AnActionButtonRunnable action) {
    JButton button = new JButton(text);
    AnActionButton actionButton = new AnActionButton();
    button.addActionListener(e -> action.run(actionButton));
    return button;
  }
}
