// Stand-in for the IDE host's project view node of a directory.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class PsiDirectoryNode extends ProjectViewNode<PsiDirectory> {
  public PsiDirectoryNode(Project project, PsiDirectory directory) {
    super(project, directory);
  }
}
