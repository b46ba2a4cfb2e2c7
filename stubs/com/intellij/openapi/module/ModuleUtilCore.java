// Stand-in for the IDE host's module look-up: the module whose content root holds the file.
package com.intellij.openapi.module;

import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.psi.PsiFile;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

public class ModuleUtilCore {
  public static Module findModuleForFile(VirtualFile file, com.intellij.openapi.project.Project project) {
    if (file == null) return null;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (VfsUtilCore.isAncestor(ModuleRootManager.getInstance(module).getContentRoots()[0], file, false)) return module;
    }
    return null;
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      if (file != null && ModuleRootManager.getInstance(module).getFiles().contains(file)) return module;
    }
    // a copy of a file (as completion makes) is in the module of its original
    PsiFileSystemItem item = file != null ? file.getOriginalFile() : element instanceof PsiFileSystemItem fileItem ? fileItem : null;
    return item == null ? null : findModuleForFile(item.getVirtualFile(), element.getProject());
  }

  /** The modules that depend on the module, directly or not: the stand-in's modules depend on no module, so none. */
  public static java.util.List<Module> getAllDependentModules(Module module) {
    return java.util.List.of();
  }

  public static Module findModuleForFile(com.intellij.psi.PsiFile file) {
    return findModuleForPsiElement(file);
  }
}
