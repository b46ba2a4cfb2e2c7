// Stand-in for the IDE host's write command: a named, undoable change. This host has no undo stack or
// write lock: the change runs at once, on the calling thread, under the command's name.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

public final class WriteCommandAction {
  private WriteCommandAction() {
  }

  public static @NotNull Builder writeCommandAction(@NotNull Project project, PsiFile @NotNull ... files) {
    return new Builder(project, null);
  }

  public static final class Builder {
    private final Project myProject;
    private final String myName;

    private Builder(Project project, String name) {
      myProject = project;
      myName = name;
    }

    public @NotNull Builder withName(String name) {
      return new Builder(myProject, name);
    }

    public String getName() {
      return myName;
    }

    public <E extends Throwable> void run(ThrowableRunnable<E> runnable) throws E {
      runnable.run();
    }

    public <R, E extends Throwable> R compute(@NotNull ThrowableComputable<R, E> action) throws E {
      return action.compute();
    }
  }
}
