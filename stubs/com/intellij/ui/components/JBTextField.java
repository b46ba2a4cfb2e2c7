// Stand-in for the IDE host's text field with a text shown while it is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  private final StatusText myEmptyText = new StatusText();

  public StatusText getEmptyText() {
    return myEmptyText;
  }
}
