// Stand-in for the IDE host's message dialogs: this host shows none and prints the message instead.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public final class Messages {
  private Messages() {
  }

  public static void showErrorDialog(Project project, String message, String title) {
    System.err.println(title + ": " + message);
  }
}
