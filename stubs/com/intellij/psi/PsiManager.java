// Stand-in for the IDE host's PSI manager: the project's entry to its PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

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

  /**
   * The PSI of a file on disk, kept while its text stays the same; null for a directory or a file
   * that cannot be read. SQL files (.sql) and properties files (.properties, and flyway.conf, which
   * the Flyway plug-in reads as properties) are read by their stand-ins, other files by the file
   * type their name gives. Java files (.java) not yet in the project are read by the Java PSI, XML files (.xml) by the XML stand-in.
   */
  public @Nullable PsiFile findFile(VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    // the project's Java files, which the Java PSI reads once
    for (com.intellij.psi.impl.source.PsiJavaFileImpl javaFile : com.intellij.psi.impl.source.PsiJavaFileImpl.getFiles(myProject)) {
      if (javaFile.getVirtualFile().getPath().equals(file.getPath())) return javaFile;
    }
    String text;
    try (java.io.InputStream stream = file.getInputStream()) {
      text = new String(stream.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return null;
    }
    PsiFile known = myFiles.get(file);
    if (known != null && known.getViewProvider().getContents().toString().equals(text)) return known;
    String name = file.getName();
    PsiFile psi;
    if (name.endsWith(".java")) psi = new com.intellij.psi.impl.source.PsiJavaFileImpl(this, file, text);
    else if (name.endsWith(".sql")) psi = new com.intellij.sql.psi.impl.SqlFileImpl(this, file);
    else if (name.endsWith(".properties") || name.equals("flyway.conf")) psi = new com.intellij.lang.properties.psi.impl.PropertiesFileImpl(this, file);
    else if (name.endsWith(".xml")) {
      // the stand-in XML file reads its own tree, so no parser definition need be registered
      psi = new com.intellij.psi.impl.source.xml.XmlFileImpl(new FileViewProvider(this, name, com.intellij.lang.xml.XMLLanguage.INSTANCE, text, file));
    }
    else {
      FileType type = FileTypeManager.getInstance().getFileTypeByFileName(name);
      psi = PsiFileFactory.getInstance(myProject).createFile(name, type, text, file);
    }
    myFiles.put(file, psi);
    return psi;
  }

  /** Whether the two elements stand for the same thing. */
  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    return element1 != null && element2 != null && (element1 == element2 || element1.isEquivalentTo(element2));
  }

  /** Whether the element lies in the project's own sources: a Java file the project holds, or a file under a module's content root. */
  public boolean isInProject(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return false;
    if (com.intellij.psi.impl.source.PsiJavaFileImpl.getFiles(myProject).contains(file)) return true;
    return com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file.getVirtualFile(), myProject) != null;
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file != null && file.isDirectory() ? new com.intellij.psi.impl.file.PsiDirectoryImpl(this, file) : null;
  }

  /** The PSI of files on disk is read anew when their text changes, so it changes only with the files. */
  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return new com.intellij.psi.util.PsiModificationTracker() {
    };
  }
}
