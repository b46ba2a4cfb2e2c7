// Stand-in for the IDE host's local inspection: its name, group and level, a visitor the host runs
// over every element of a file, and a check of the whole file. inspectFile does the host's run.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class LocalInspectionTool {
  public @NotNull String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  public @NotNull String getGroupDisplayName() {
    return "";
  }

  public boolean isEnabledByDefault() {
    return false;
  }

  public @NotNull HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(@NotNull PsiFile file) {
        ProblemDescriptor[] problems = checkFile(file, holder.getManager(), isOnTheFly);
        if (problems != null) Arrays.stream(problems).forEach(holder::registerProblem);
      }
    };
  }

  public ProblemDescriptor @Nullable [] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  /** Runs the inspection on a file as the host does: the visitor visits every element of the file, the file first. */
  public final @NotNull List<ProblemDescriptor> inspectFile(@NotNull PsiFile file, boolean isOnTheFly) {
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, isOnTheFly);
    PsiElementVisitor visitor = buildVisitor(holder, isOnTheFly);
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    for (PsiElement element : elements) element.accept(visitor);
    return holder.getResults();
  }

  private static void collect(PsiElement element, List<PsiElement> elements) {
    elements.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, elements);
  }
}
