// Stand-in for the IDE host's inspection manager: makes problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InspectionManager {
  private final Project myProject;

  public InspectionManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Returns a new manager on every call, unlike the IDE, which keeps one per project.
   */
  public static @NotNull InspectionManager getInstance(@NotNull Project project) {
    return new InspectionManager(project);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String description, boolean onTheFly,
                                                            LocalQuickFix @Nullable [] fixes, @NotNull ProblemHighlightType highlightType) {
    return new ProblemDescriptorBase(element, null, description, highlightType, onTheFly, fixes);
  }
}
