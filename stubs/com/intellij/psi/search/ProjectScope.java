// Stand-in for the IDE host's project scopes.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class ProjectScope {
  private ProjectScope() {
  }

  /** The files of the project's libraries: the files inside a jar, or under a library root (jar or folder) of a module. */
  public static @NotNull GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (JarFileSystem.getInstance().getVirtualFileForJar(file) != null) return true;
        for (Module module : ModuleManager.getInstance(project).getModules()) {
          for (VirtualFile root : module.getLibraryRoots()) {
            if (VfsUtilCore.isAncestor(root, file, false)) return true;
          }
        }
        return false;
      }
    };
  }
}
