// Stand-in for the IDE host's quick fix of a problem (Alt+Enter).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  String getFamilyName();

  default String getName() {
    return getFamilyName();
  }

  void applyFix(Project project, ProblemDescriptor descriptor);
}
