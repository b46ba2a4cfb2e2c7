// Stand-in for the IDE host's search scope; the stand-in knows one scope per project, all of it, a
// module's own files, and a scope restricted to files of some types.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class GlobalSearchScope extends SearchScope {
  private static final Map<Project, GlobalSearchScope> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module) {
    return allScope(module.getProject());
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module, boolean includeTests) {
    return moduleWithDependenciesAndLibrariesScope(module);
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

  /** The module with what it depends on: here all of the project (the stand-in knows one scope per project). */
  public static @NotNull GlobalSearchScope moduleWithDependenciesScope(@NotNull Module module) {
    return allScope(module.getProject());
  }

  /** The module with the modules that depend on it: here all of the project (the stand-in knows one scope per project). */
  public static @NotNull GlobalSearchScope moduleWithDependentsScope(@NotNull Module module) {
    return allScope(module.getProject());
  }

  /** The module's own files with its tests. */
  public static @NotNull GlobalSearchScope moduleScope(@NotNull Module module) {
    return module.getModuleScope(true);
  }

  /** The files in this scope or in the other. */
  public @NotNull GlobalSearchScope union(@NotNull GlobalSearchScope other) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(myProject) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) || other.contains(file);
      }
    };
  }

  /** The files in this scope and in the other. */
  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope other) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(myProject) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) && other.contains(file);
      }
    };
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** The project's own files; this host's projects have no libraries of their own, so it is all of it. */
  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    return allScope(project);
  }

  /** Whether the file lies in the scope: every file of the project lies in the all scope. */
  public boolean contains(@NotNull VirtualFile file) {
    return true;
  }

  /** The files of the scope whose type is one of the types. */
  public static @NotNull GlobalSearchScope getScopeRestrictedByFileTypes(@NotNull GlobalSearchScope scope, FileType @NotNull ... fileTypes) {
    Set<FileType> types = Set.of(fileTypes);
    return new GlobalSearchScope(scope.myProject) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return scope.contains(file) && types.contains(file.getFileType());
      }
    };
  }
}
