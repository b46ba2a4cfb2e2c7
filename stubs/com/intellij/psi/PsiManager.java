// Stand-in for the IDE host's PSI manager: the project's entry to its PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The PSI of a file of the project (its Java files), else null. */
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    for (PsiJavaFileImpl javaFile : PsiJavaFileImpl.getFiles(myProject)) {
      if (javaFile.getVirtualFile().getPath().equals(file.getPath())) return javaFile;
    }
    return null;
  }
}
