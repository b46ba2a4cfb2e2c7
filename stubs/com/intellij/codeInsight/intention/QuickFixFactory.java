// Stand-in for the IDE host's factory of common quick fixes: here the fix that deletes an element.
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class QuickFixFactory {
  private static final QuickFixFactory INSTANCE = new QuickFixFactory();

  public static @NotNull QuickFixFactory getInstance() {
    return INSTANCE;
  }

  /** A fix that deletes the element; the stand-in's PSI cannot be edited, so applying it fails. */
  public @NotNull LocalQuickFix createDeleteFix(@NotNull PsiElement element) {
    return new LocalQuickFix() {
      @Override
      public @NotNull String getFamilyName() {
        return "Delete";
      }

      @Override
      public @NotNull String getName() {
        return "Delete '" + element.getText() + "'";
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        throw new UnsupportedOperationException("The stand-in's PSI cannot be edited");
      }
    };
  }
}
