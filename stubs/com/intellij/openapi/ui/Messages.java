// Stand-in for the IDE host's message boxes: this host has no one to read them, so each is printed.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public final class Messages {
  private Messages() {
  }

  public static void showWarningDialog(Project project, String message, String title) {
    System.out.println("[warning] " + title + ": " + message);
  }
}
