// Stand-in for the IDE host's finder of local files by a typed path: a relative path is looked up against the base
// folder.
package com.intellij.openapi.fileChooser.ex;

import org.jetbrains.annotations.Nullable;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public class LocalFsFinder {
  private Path myBaseDir;

  public LocalFsFinder withBaseDir(@Nullable Path baseDir) {
    myBaseDir = baseDir;
    return this;
  }

  /** The existing file or folder of the path; null when there is none or a relative path has no base folder. */
  public @Nullable Path find(String path) {
    try {
      Path file = Path.of(path);
      if (!file.isAbsolute()) {
        if (myBaseDir == null) return null;
        file = myBaseDir.resolve(file);
      }
      return Files.exists(file) ? file.normalize() : null;
    }
    catch (InvalidPathException e) {
      return null;
    }
  }
}
