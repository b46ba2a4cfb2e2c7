// Stand-in for the IDE host's module: a named part of a project with its content root folder and the
// class roots (jars or class folders) of its libraries.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.util.List;

public class Module extends com.intellij.openapi.util.UserDataHolderBase {
  private final Project myProject;
  private final String myName;
  private final VirtualFile myContentRoot;
  private final List<VirtualFile> myLibraryRoots;

  public Module(Project project, String name, Path contentRoot) {
    this(project, name, contentRoot, List.of());
  }

  public Module(Project project, String name, Path contentRoot, List<Path> libraryRoots) {
    myProject = project;
    myName = name;
    myContentRoot = new VirtualFile(contentRoot);
    myLibraryRoots = libraryRoots.stream().map(VirtualFile::new).toList();
    ModuleManager.getInstance(project).addModule(this);
  }

  public Project getProject() {
    return myProject;
  }

  public String getName() {
    return myName;
  }

  public VirtualFile getContentRoot() {
    return myContentRoot;
  }

  /** The class roots of the module's libraries. */
  public List<VirtualFile> getLibraryRoots() {
    return myLibraryRoots;
  }

  @Override
  public String toString() {
    return myName;
  }
}
