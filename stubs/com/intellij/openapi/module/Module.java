// Stand-in for the IDE host's module: a named part of a project with its content root folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public class Module extends com.intellij.openapi.util.UserDataHolderBase {
  private final Project myProject;
  private final String myName;
  private final VirtualFile myContentRoot;

  public Module(Project project, String name, Path contentRoot) {
    myProject = project;
    myName = name;
    myContentRoot = new VirtualFile(contentRoot);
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

  @Override
  public String toString() {
    return myName;
  }
}
