// Stand-in for the IDE host's module: a named part of a project with its own services.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface Module extends com.intellij.openapi.util.UserDataHolder {
  @NotNull String getName();

  @NotNull Project getProject();

  <T> T getService(@NotNull Class<T> serviceClass);
}
