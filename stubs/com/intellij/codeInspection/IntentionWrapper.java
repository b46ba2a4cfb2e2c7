// Stand-in for the IDE host's adapter that offers an intention as the quick fix of a problem.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Its name is the family name here; the IDE's wrapper uses the intention's text.
 */
public final class IntentionWrapper implements LocalQuickFix {
  private final IntentionAction myAction;
  private final PsiFile myFile;

  private IntentionWrapper(IntentionAction action, PsiFile file) {
    myAction = action;
    myFile = file;
  }

  public static LocalQuickFix wrapToQuickFix(IntentionAction action, PsiFile file) {
    return new IntentionWrapper(action, file);
  }

  public IntentionAction getAction() {
    return myAction;
  }

  @Override
  public String getFamilyName() {
    return myAction.getFamilyName();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (myAction.isAvailable(project, null, myFile)) myAction.invoke(project, null, myFile);
  }
}
