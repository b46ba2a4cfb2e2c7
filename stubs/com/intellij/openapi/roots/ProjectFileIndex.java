// Stand-in for the IDE host's index of a project's files: which module a file belongs to; a
// module's Java source roots are src/main/java and src/test/java under its content root.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

public final class ProjectFileIndex {
  private final Project myProject;

  private ProjectFileIndex(Project project) {
    myProject = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return new ProjectFileIndex(project);
  }

  public Module getModuleForFile(VirtualFile file) {
    return ModuleUtilCore.findModuleForFile(file, myProject);
  }

  public boolean isUnderSourceRootOfType(VirtualFile file, Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    for (JpsModuleSourceRootType<?> type : rootTypes) {
      // Only JavaSourceRootType is checked here, so resource root types always give false, while
      // the IDE checks the file against every root type asked for.
      if (type instanceof JavaSourceRootType javaType && rootOf(file, javaType) != null) return true;
    }
    return false;
  }

  /** The source root that holds file, else null. */
  public VirtualFile getSourceRootForFile(VirtualFile file) {
    for (JavaSourceRootType type : List.of(JavaSourceRootType.SOURCE, JavaSourceRootType.TEST_SOURCE)) {
      Path root = rootOf(file, type);
      if (root != null) return new VirtualFile(root);
    }
    return null;
  }

  /**
   * A root is matched by path prefix under each module's content root, not taken from the
   * configured roots the IDE indexes.
   */
  private Path rootOf(VirtualFile file, JavaSourceRootType type) {
    Path path = Path.of(file.getPath()).toAbsolutePath().normalize();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      Path root = Path.of(module.getContentRoot().getPath()).resolve(type.getPathInModule()).toAbsolutePath().normalize();
      if (path.startsWith(root)) return root;
    }
    return null;
  }
}
