// Stand-in for the IDE host's write command: runs an action that changes files as one undoable command.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class WriteCommandAction {
  public static Builder writeCommandAction(@NotNull Project project, PsiFile @NotNull ... files) {
    return new Builder();
  }

  public static final class Builder {
    /** Runs the action here and now (the stand-in keeps no undo history). */
    public void run(@NotNull Runnable action) {
      action.run();
    }
  }
}
