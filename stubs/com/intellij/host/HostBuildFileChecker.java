// Stand-in for the build tools' (Maven, Gradle) checkers of build files: a pom.xml, build.gradle or
// build.gradle.kts builds the module whose content root is the file's folder.
package com.intellij.host;

import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.psi.PsiFile;

import java.util.Set;

public final class HostBuildFileChecker extends BuildFileChecker {
  private static final Set<String> NAMES = Set.of("pom.xml", "build.gradle", "build.gradle.kts");

  @Override
  public boolean isBuildFile(PsiFile file) {
    return NAMES.contains(file.getName());
  }

  @Override
  public RelatedModules getRelatedModules(PsiFile file) {
    if (file.getVirtualFile() == null || file.getVirtualFile().getParent() == null) return null;
    String folder = file.getVirtualFile().getParent().getPath();
    for (Module module : ModuleManager.getInstance(file.getProject()).getModules()) {
      if (ModuleRootManager.getInstance(module).getContentRoots()[0].getPath().equals(folder)) return new RelatedModules(module, null);
    }
    return null;
  }
}
