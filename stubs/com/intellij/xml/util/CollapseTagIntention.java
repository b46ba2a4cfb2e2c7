// Stand-in for the XML plug-in's fix that collapses a tag with its end tag into an empty tag ("<x/>").
// The stand-in's PSI is read-only, so applying it fails.
package com.intellij.xml.util;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class CollapseTagIntention implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return "Collapse empty tag";
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    throw new IncorrectOperationException("The stand-in's PSI is read-only");
  }
}
