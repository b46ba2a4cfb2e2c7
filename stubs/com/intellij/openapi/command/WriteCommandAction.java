// Stand-in for the IDE host's undoable write commands: the runnable runs at once, under the command's name
// (the stand-in keeps no undo history).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

public final class WriteCommandAction {
  private WriteCommandAction() {
  }

  public static Builder writeCommandAction(@NotNull Project project, PsiFile @NotNull ... files) {
    return new Builder(project, null);
  }

  public static final class Builder {
    private final Project myProject;
    private final String myName;

    private Builder(Project project, String name) {
      myProject = project;
      myName = name;
    }

    public Builder withName(String name) {
      return new Builder(myProject, name);
    }

    public <E extends Throwable> void run(ThrowableRunnable<E> runnable) throws E {
      runnable.run();
    }
  }
}
