// Stand-in for the IDE host's node of the project view, over a value.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;

public abstract class ProjectViewNode<Value> {
  private final Project myProject;
  private final Value myValue;

  protected ProjectViewNode(Project project, Value value) {
    myProject = project;
    myValue = value;
  }

  public Project getProject() {
    return myProject;
  }

  public Value getValue() {
    return myValue;
  }
}
