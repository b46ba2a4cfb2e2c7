// Stand-in for the IDE host's validation message of a dialog: the text and the component it is about
// (null: the dialog as a whole).
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ValidationInfo {
  public final @NotNull String message;
  public final @Nullable JComponent component;

  public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(@NotNull String message) {
    this(message, null);
  }

  @Override
  public String toString() {
    return message;
  }
}
