// Stand-in for the IDE host's collector of the problems an inspection finds in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public void registerProblem(PsiElement element, String descriptionTemplate, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, descriptionTemplate, List.of(fixes)));
  }

  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
