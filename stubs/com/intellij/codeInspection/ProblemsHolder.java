// Stand-in for the IDE host's problems holder: collects the problems a visitor registers.
package com.intellij.codeInspection;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects registered problems in the order they arrive, and getResults returns that same list.
 * The IDE's holder builds its descriptors through its InspectionManager, but this stub builds each
 * ProblemDescriptorBase itself, so the manager is only stored and returned.
 */
public final class ProblemsHolder {
  private final InspectionManager myManager;
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType highlightType,
                              LocalQuickFix @NotNull ... fixes) {
    myProblems.add(new ProblemDescriptorBase(element, null, description, highlightType, myOnTheFly, fixes));
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, LocalQuickFix @NotNull ... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull TextRange rangeInElement, @NotNull String description,
                              LocalQuickFix @NotNull ... fixes) {
    myProblems.add(new ProblemDescriptorBase(element, rangeInElement, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                         myOnTheFly, fixes));
  }

  /** An unresolved reference: its unresolved message, with the reference's text, over its range. */
  public void registerProblem(@NotNull PsiReference reference) {
    String pattern = reference instanceof EmptyResolveMessageProvider provider ? provider.getUnresolvedMessagePattern() : "Cannot resolve {0}";
    myProblems.add(new ProblemDescriptorBase(reference.getElement(), reference.getRangeInElement(),
                                             MessageFormat.format(pattern, reference.getCanonicalText()),
                                             ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, myOnTheFly));
  }

  public void registerProblem(@NotNull ProblemDescriptor problem) {
    myProblems.add(problem);
  }

  public ProblemDescriptor @NotNull [] getResultsArray() {
    return getResults().toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  public @NotNull List<ProblemDescriptor> getResults() {
    return myProblems;
  }

  public @NotNull InspectionManager getManager() {
    return myManager;
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
