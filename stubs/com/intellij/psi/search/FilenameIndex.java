// Stand-in for the IDE host's index of files by name: this host keeps no index and walks the content
// roots (less hidden folders) and the library roots (folders and jars) of the project's modules,
// keeping the files of the scope.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class FilenameIndex {
  private FilenameIndex() {
  }

  public static List<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
    return find(scope.getProject(), file -> file.getName().equals(name) && scope.contains(file));
  }

  public static List<VirtualFile> getAllFilesByExt(Project project, String extension, GlobalSearchScope scope) {
    return find(project, file -> extension.equals(file.getExtension()) && scope.contains(file));
  }

  private static List<VirtualFile> find(Project project, Predicate<VirtualFile> condition) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      List<VirtualFile> roots = new ArrayList<>(module.getLibraryRoots());
      roots.add(module.getContentRoot());
      for (VirtualFile root : roots) {
        try {
          Path path = Path.of(root.getPath());
          if (Files.isRegularFile(path) && path.toString().endsWith(".jar")) {
            walk(path, true, condition, result);
          }
          else if (Files.isDirectory(path)) {
            walk(path, false, condition, result);
          }
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
    return new ArrayList<>(result);
  }

  private static void walk(Path root, boolean jar, Predicate<VirtualFile> condition, Set<VirtualFile> result) throws IOException {
    // a jar's entries are paths of its zip file system, as JarFileSystem gives them
    Path start = jar ? java.nio.file.FileSystems.newFileSystem(root).getRootDirectories().iterator().next() : root;
    try (Stream<Path> files = Files.walk(start)) {
      files.filter(Files::isRegularFile)
        .filter(path -> { if (jar) return true; for (Path part : root.relativize(path)) if (part.toString().startsWith(".")) return false; return true; })
        .sorted()
        .map(VirtualFile::new).filter(condition).forEach(result::add);
    }
  }
}
