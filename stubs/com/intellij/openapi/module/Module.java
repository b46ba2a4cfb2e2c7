// Stand-in for the IDE host's module: a part of a project with its own class path.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Module extends UserDataHolder {
  @NotNull Project getProject();
}
