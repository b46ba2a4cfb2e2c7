// Stand-in for the IDE host's module look-up: the module of the project whose content holds the element's file.
package com.intellij.openapi.module;

import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      if (ModuleRootManager.getInstance(module).getFiles().contains(file)) return module;
    }
    return null;
  }
}
