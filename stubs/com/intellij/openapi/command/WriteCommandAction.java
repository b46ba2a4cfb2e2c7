// Stand-in for the IDE host's write command: a named, undoable change. This host has no undo stack or
// write lock: the change runs at once, on the calling thread.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public final class WriteCommandAction {
  private WriteCommandAction() {
  }

  public static @NotNull Builder writeCommandAction(@NotNull Project project) {
    return new Builder(null);
  }

  public static final class Builder {
    private final String myName;

    private Builder(String name) {
      myName = name;
    }

    public @NotNull Builder withName(String name) {
      return new Builder(name);
    }

    public String getName() {
      return myName;
    }

    public <R, E extends Throwable> R compute(@NotNull ThrowableComputable<R, E> action) throws E {
      return action.compute();
    }
  }
}
