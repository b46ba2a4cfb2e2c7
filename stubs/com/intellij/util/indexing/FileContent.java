// Stand-in for the IDE host's content of a file being indexed.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public class FileContent {
  private final VirtualFile myFile;
  private final Project myProject;

  public FileContent(VirtualFile file, Project project) {
    myFile = file;
    myProject = project;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public PsiFile getPsiFile() {
    return PsiManager.getInstance(myProject).findFile(myFile);
  }
}
