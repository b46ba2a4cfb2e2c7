// Stand-in for the IDE host's PSI manager: the project's entry to its PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  private PsiManager(Project project) {
    myProject = project;
  }

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PsiManager(project));
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  private final Map<String, PsiFile> myFiles = new java.util.HashMap<>();

  /** The PSI of a file on disk, read once (the stand-in parses no language here: its PSI is the file's text). */
  public synchronized @org.jetbrains.annotations.Nullable PsiFile findFile(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return myFiles.computeIfAbsent(file.getPath(), path -> {
      try {
        return new com.intellij.psi.impl.source.PsiPlainTextFileImpl(myProject, file, java.nio.file.Files.readString(java.nio.file.Path.of(path)));
      }
      catch (java.io.IOException e) {
        return null;
      }
    });
  }
}
