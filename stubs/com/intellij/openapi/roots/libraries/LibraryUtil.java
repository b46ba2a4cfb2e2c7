// Stand-in for the IDE host's library helpers: looks for a class file in class roots that are
// folders or jars.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

public final class LibraryUtil {
  private LibraryUtil() {
  }

  public static boolean isClassAvailableInLibrary(List<? extends VirtualFile> roots, String fqn) {
    String entry = fqn.replace('.', '/') + ".class";
    for (VirtualFile root : roots) {
      Path path = Path.of(root.getPath());
      if (Files.isDirectory(path)) {
        if (Files.isRegularFile(path.resolve(entry))) return true;
      }
      else if (Files.isRegularFile(path)) {
        try (ZipFile zip = new ZipFile(path.toFile())) {
          if (zip.getEntry(entry) != null) return true;
        }
        catch (IOException ignored) {
        }
      }
    }
    return false;
  }
}
