// Stand-in for the IDE host's module roots: the Maven-style source folders under the module's
// content root that exist.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class ModuleRootManager {
  private static final String[] SOURCE_FOLDERS = {"src/main/java", "src/main/resources", "src/main/kotlin"};
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager(module);
  }

  public VirtualFile[] getSourceRoots() {
    List<VirtualFile> roots = new ArrayList<>();
    for (String folder : SOURCE_FOLDERS) {
      VirtualFile root = myModule.getContentRoot().findFileByRelativePath(folder);
      if (root != null && root.isDirectory()) roots.add(root);
    }
    return roots.toArray(VirtualFile[]::new);
  }
}
