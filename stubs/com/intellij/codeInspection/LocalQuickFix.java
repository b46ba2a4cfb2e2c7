// Stand-in for the IDE host's quick fix of a problem.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  String getFamilyName();

  void applyFix(Project project, ProblemDescriptor descriptor);
}
