// Stand-in for the IDE host's search scope; the stand-in knows one scope per project, all of it.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class GlobalSearchScope {
  private static final Map<Project, GlobalSearchScope> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  private GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new GlobalSearchScope(project));
  }

  /** The module with its libraries: here all of the project (the stand-in knows one scope per project). */
  public static @NotNull GlobalSearchScope moduleWithLibrariesScope(@NotNull com.intellij.openapi.module.Module module) {
    return allScope(module.getProject());
  }

  /** The module's run time class path: here all of the project (the stand-in knows one scope per project). */
  public static @NotNull GlobalSearchScope moduleRuntimeScope(@NotNull com.intellij.openapi.module.Module module, boolean includeTests) {
    return allScope(module.getProject());
  }

  public @NotNull Project getProject() {
    return myProject;
  }
}
