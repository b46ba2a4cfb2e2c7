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

  /**
   * The PSI of a file: the project's Java files; else this host knows SQL files (.sql), properties files (.properties, and
   * flyway.conf, which the Flyway plug-in reads as properties) and plain text.
   */
  public com.intellij.psi.PsiFile findFile(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    // the project's Java files, which the Java PSI reads once
    for (com.intellij.psi.impl.source.PsiJavaFileImpl javaFile : com.intellij.psi.impl.source.PsiJavaFileImpl.getFiles(myProject)) {
      if (javaFile.getVirtualFile().getPath().equals(file.getPath())) return javaFile;
    }
    if (!java.nio.file.Files.exists(file.toNioPath())) return null;
    String name = file.getName();
    if (name.endsWith(".sql")) return new com.intellij.sql.psi.impl.SqlFileImpl(this, file);
    if (name.endsWith(".properties") || name.equals("flyway.conf")) return new com.intellij.lang.properties.psi.impl.PropertiesFileImpl(this, file);
    return new com.intellij.psi.impl.source.PsiPlainTextFileImpl(this, file);
  }

  public PsiDirectory findDirectory(com.intellij.openapi.vfs.VirtualFile file) {
    return file != null && file.isDirectory() ? new com.intellij.psi.impl.file.PsiDirectoryImpl(this, file) : null;
  }

  /** The PSI of files on disk is read anew on each look-up, so it changes only with the files. */
  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return new com.intellij.psi.util.PsiModificationTracker() {
    };
  }
}
