// Stand-in for the IDE host's module: a named part of a project with its own services, its content
// root folder and the class roots (jars or class folders) of its libraries.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;
import java.util.List;

public interface Module extends com.intellij.openapi.util.UserDataHolder {
  @NotNull String getName();

  @NotNull Project getProject();

  <T> T getService(@NotNull Class<T> serviceClass);

  default VirtualFile getContentRoot() {
    return ModuleRootManager.getInstance(this).getContentRoots()[0];
  }

  /**
   * The module's own files (with its tests, under src/test, or without): those under its content root,
   * outside jars and its library roots.
   */
  default com.intellij.psi.search.GlobalSearchScope getModuleScope(boolean includeTests) {
    Path contentRoot = Path.of(getContentRoot().getPath()).toAbsolutePath().normalize();
    List<Path> libraryRoots = getLibraryRoots().stream().map(root -> Path.of(root.getPath()).toAbsolutePath().normalize()).toList();
    return new com.intellij.psi.search.GlobalSearchScope(getProject()) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!file.isInLocalFileSystem()) return false;
        Path path = Path.of(file.getPath()).toAbsolutePath().normalize();
        return path.startsWith(contentRoot) && libraryRoots.stream().noneMatch(path::startsWith) &&
               (includeTests || !com.intellij.openapi.roots.TestSourcesFilter.isTestSources(file, getProject()));
      }
    };
  }

  /** The module's run time class path (with its tests or without): here the files of the project. */
  default com.intellij.psi.search.GlobalSearchScope getModuleRuntimeScope(boolean includeTests) {
    return com.intellij.psi.search.GlobalSearchScope.moduleRuntimeScope(this, includeTests);
  }

  /** The class roots of the module's libraries. */
  default List<VirtualFile> getLibraryRoots() {
    return List.of();
  }

  /** The scope of the module with what it depends on (the stand-in's: the project's). */
  default com.intellij.psi.search.GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(getProject());
  }

  /** The host here disposes no module while the project is open. */
  default boolean isDisposed() {
    return false;
  }
}
