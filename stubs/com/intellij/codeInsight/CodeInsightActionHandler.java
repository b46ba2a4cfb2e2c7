// Stand-in for the IDE host's handler of a code insight action: runs on the editor and file at hand.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface CodeInsightActionHandler {
  void invoke(Project project, Editor editor, PsiFile psiFile);

  default boolean startInWriteAction() {
    return true;
  }
}
