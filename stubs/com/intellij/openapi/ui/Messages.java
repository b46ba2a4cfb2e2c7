// Stand-in for the IDE host's message dialogs: this host has no one to read them, so each is printed.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public final class Messages {
  private Messages() {
  }

  public static void showWarningDialog(Project project, String message, String title) {
    System.out.println("[warning] " + title + ": " + message);
  }

  /** The host asks nobody: the initial option is chosen (its index; -1 when it is none of the options). */
  public static int showChooseDialog(Project project, String message, String title, javax.swing.Icon icon, String[] values, String initialValue) {
    System.err.println(title + ": " + message + " " + java.util.Arrays.toString(values) + " -> " + initialValue);
    return java.util.Arrays.asList(values).indexOf(initialValue);
  }

  public static void showErrorDialog(Project project, String message, String title) {
    System.err.println(title + ": " + message);
  }
}
