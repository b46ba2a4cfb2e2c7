// Stand-in for the IDE host's project view node of a file.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class PsiFileNode extends ProjectViewNode<PsiFile> {
  public PsiFileNode(Project project, PsiFile value) {
    super(project, value);
  }
}
