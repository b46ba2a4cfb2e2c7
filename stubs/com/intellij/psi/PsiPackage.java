// Stand-in for the IDE host's Java package: the folders of its name under the modules' source folders.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface PsiPackage extends PsiNamedElement {
  @NotNull String getQualifiedName();

  @Nullable PsiPackage getParentPackage();

  default PsiDirectory[] getDirectories() {
    List<PsiDirectory> directories = new ArrayList<>();
    String path = getQualifiedName().replace('.', '/');
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
        VirtualFile folder = path.isEmpty() ? root : root.findFileByRelativePath(path);
        if (folder != null && folder.isDirectory()) directories.add(PsiManager.getInstance(getProject()).findDirectory(folder));
      }
    }
    return directories.toArray(PsiDirectory[]::new);
  }

  /**
   * The scope is ignored in this stub, unlike the host, which returns only the package directories
   * that lie within the given scope.
   */
  default PsiDirectory[] getDirectories(GlobalSearchScope scope) {
    return getDirectories();
  }
}
