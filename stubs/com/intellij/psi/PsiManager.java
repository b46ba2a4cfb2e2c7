// Stand-in for the IDE host's PSI manager: the project's entry to its PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;
  private final List<PsiTreeChangeListener> myTreeChangeListeners = new CopyOnWriteArrayList<>();
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();

  private PsiManager(Project project) {
    myProject = project;
  }

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PsiManager(project));
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** The stand-in's PSI is never edited, so only a caller that changes files tells the listeners (getTreeChangeListeners). */
  public void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener, @NotNull Disposable parentDisposable) {
    myTreeChangeListeners.add(listener);
  }

  public @NotNull List<PsiTreeChangeListener> getTreeChangeListeners() {
    return myTreeChangeListeners;
  }

  /** The PSI of a file on disk, read once and kept; null for a directory or a file that cannot be read. */
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory()) return null;
    return myFiles.computeIfAbsent(file, f -> {
      try {
        String text = Files.readString(Path.of(f.getPath()));
        FileType type = FileTypeManager.getInstance().getFileTypeByFileName(f.getName());
        return PsiFileFactory.getInstance(myProject).createFile(f.getName(), type, text, f);
      }
      catch (IOException e) {
        return null;
      }
    });
  }
}
