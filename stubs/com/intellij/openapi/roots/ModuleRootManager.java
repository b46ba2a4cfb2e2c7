// Stand-in for the IDE host's roots of a module: its content root, the files opened in it and its
// dependencies.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleRootManager {
  private final VirtualFile myContentRoot;
  private final List<OrderEntry> myOrderEntries = new CopyOnWriteArrayList<>();
  private final List<PsiFile> myFiles = new CopyOnWriteArrayList<>();

  public ModuleRootManager(VirtualFile contentRoot) {
    myContentRoot = contentRoot;
  }

  public static ModuleRootManager getInstance(Module module) {
    return module.getService(ModuleRootManager.class);
  }

  public VirtualFile[] getContentRoots() {
    // The IDE returns every content root configured for the module, while this stub always returns
    // the single root it was built with.
    return new VirtualFile[]{myContentRoot};
  }

  public OrderEntry[] getOrderEntries() {
    return myOrderEntries.toArray(new OrderEntry[0]);
  }

  public void addOrderEntry(OrderEntry entry) {
    myOrderEntries.add(entry);
  }

  public List<PsiFile> getFiles() {
    return myFiles;
  }

  /** The Maven-style source folders under the content root that exist. */
  public VirtualFile[] getSourceRoots() {
    List<VirtualFile> roots = new java.util.ArrayList<>();
    // Source roots are found by probing these fixed folder names on disk, not read from the
    // module's configured roots as in the IDE.
    for (String folder : new String[]{"src/main/java", "src/main/resources", "src/main/kotlin"}) {
      VirtualFile root = myContentRoot.findFileByRelativePath(folder);
      if (root != null && root.isDirectory()) roots.add(root);
    }
    return roots.toArray(VirtualFile[]::new);
  }

  /** The content root's entry: its Maven-style source and resource folders that exist, each of its kind. */
  public ContentEntry[] getContentEntries() {
    // The content entry is likewise built from folders that exist on disk, not from the module's
    // settings.
    Map<String, JpsModuleSourceRootType<?>> kinds = Map.of(
      "src/main/java", JavaSourceRootType.SOURCE, "src/main/kotlin", JavaSourceRootType.SOURCE,
      "src/main/resources", JavaResourceRootType.RESOURCE, "src/test/java", JavaSourceRootType.TEST_SOURCE,
      "src/test/resources", JavaResourceRootType.TEST_RESOURCE);
    List<SourceFolder> folders = new java.util.ArrayList<>();
    kinds.forEach((folder, kind) -> {
      VirtualFile root = myContentRoot.findFileByRelativePath(folder);
      if (root != null && root.isDirectory()) folders.add(new SourceFolder(root, kind));
    });
    return new ContentEntry[]{new ContentEntry(folders.toArray(SourceFolder[]::new))};
  }
}
