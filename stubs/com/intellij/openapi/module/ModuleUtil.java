// Stand-in for the IDE host's look-up of the module of an element: the module whose content root
// holds the element's file or directory.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.nio.file.Path;

public final class ModuleUtil {
  private ModuleUtil() {
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    VirtualFile file = element instanceof PsiDirectory directory ? directory.getVirtualFile()
                       : element.getContainingFile() instanceof PsiFile psiFile ? psiFile.getVirtualFile() : null;
    if (file == null) return null;
    Path path = Path.of(file.getPath()).toAbsolutePath().normalize();
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      if (path.startsWith(Path.of(module.getContentRoot().getPath()).toAbsolutePath().normalize())) return module;
    }
    return null;
  }
}
