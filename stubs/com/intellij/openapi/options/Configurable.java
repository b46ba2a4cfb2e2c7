// Stand-in for the IDE host's settings page: its component, loaded by reset and saved by apply.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply();

  default void reset() {
  }

  default String getHelpTopic() {
    return null;
  }
}
