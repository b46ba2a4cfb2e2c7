// Stand-in for the IDE host's index of file names: this host keeps no index and walks the project
// folder (less hidden folders) for files of the name.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public final class FilenameIndex {
  public static List<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
    String basePath = scope.getProject().getBasePath();
    if (basePath == null) return List.of();
    Path base = Path.of(basePath);
    try (Stream<Path> files = Files.walk(base)) {
      return files
        .filter(path -> path.getFileName().toString().equals(name) && Files.isRegularFile(path))
        .filter(path -> { for (Path part : base.relativize(path)) if (part.toString().startsWith(".")) return false; return true; })
        .sorted()
        .map(VirtualFile::new)
        .toList();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
