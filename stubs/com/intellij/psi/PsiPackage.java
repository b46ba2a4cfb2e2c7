// Stand-in for the IDE host's Java package: the folders of its name under the modules' source folders.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

public final class PsiPackage {
  private final Project myProject;
  private final String myQualifiedName;

  PsiPackage(Project project, String qualifiedName) {
    myProject = project;
    myQualifiedName = qualifiedName;
  }

  public String getQualifiedName() {
    return myQualifiedName;
  }

  public PsiDirectory[] getDirectories() {
    List<PsiDirectory> directories = new ArrayList<>();
    String path = myQualifiedName.replace('.', '/');
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
        VirtualFile folder = path.isEmpty() ? root : root.findFileByRelativePath(path);
        if (folder != null && folder.isDirectory()) directories.add(PsiManager.getInstance(myProject).findDirectory(folder));
      }
    }
    return directories.toArray(PsiDirectory[]::new);
  }

  public PsiDirectory[] getDirectories(GlobalSearchScope scope) {
    return getDirectories();
  }
}
