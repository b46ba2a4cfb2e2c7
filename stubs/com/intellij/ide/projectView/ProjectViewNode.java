// Stand-in for the IDE host's node of the project view: a value shown in a project.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;

public abstract class ProjectViewNode<T> {
  private final Project myProject;
  private final T myValue;

  protected ProjectViewNode(Project project, T value) {
    myProject = project;
    myValue = value;
  }

  public Project getProject() {
    return myProject;
  }

  public T getValue() {
    return myValue;
  }
}
