/*
 * Reports EL expressions that select a Java method which does not fit the deferred method
 * signature expected by the enclosing expression holder. The visitor keeps only holders whose
 * single child is a select expression. It passes the selected name to checkCallExpression, which
 * resolves that name to a method and asks the holder's signature filter whether it fits. When no
 * filter applies, nothing is reported.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.el.ELElementVisitor;
import com.intellij.javaee.el.ELExpressionHolder;
import com.intellij.javaee.el.ElMethodSignatureFilter;
import com.intellij.javaee.el.psi.ELSelectExpression;
import com.intellij.javaee.el.psi.ELVariable;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.web.el.impl.StringMethodSignatureFilter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks that a method referenced in an EL expression matches the deferred method signature expected for it.
 */
public final class ElMethodSignatureInspection extends LocalInspectionTool {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean isOnTheFly) {
    return new ELElementVisitor() {
        @Override
        public void visitELExpressionHolder(final ELExpressionHolder expressionHolder) {
          final PsiElement[] children = expressionHolder.getChildren();

          // Only a holder with exactly one child is inspected, and that child must be a select
          // expression such as bean.action.
          if (children.length == 1) {
            final PsiElement child = children[0];
            if (!(child instanceof ELSelectExpression)) return;

            // The selected field, e.g. action in bean.action, names the method to verify; when it
            // is null there is nothing to check.
            final ELVariable method = ((ELSelectExpression)child).getField();
            if (method != null) {
              checkCallExpression(method, expressionHolder, problemsHolder);
            }
          }
        }
    };
  }

  /**
   * The check needs the holder as well as the name, because the expected signature comes from the
   * holder's context and not from the method.
   */
  private static void checkCallExpression(ELVariable callExpression, ELExpressionHolder elExpressionHolder, ProblemsHolder problemsHolder) {
    PsiReference reference = callExpression.getReference();

    if (reference == null) {
      return;
    }
    // Unresolved references and references that resolve to anything other than a PsiMethod end the
    // check without a report.
    final PsiElement element = reference.resolve();

    if (!(element instanceof PsiMethod)) {
      return;
    }

    // A null filter means no signature is enforced here, so every resolved method passes.
    final ElMethodSignatureFilter filter = StringMethodSignatureFilter.getDeferredMethodSignatureFilter(elExpressionHolder);
    if (filter != null && !filter.isAcceptable((PsiMethod)element)) {
      String msgArg = PsiFormatUtil.
        formatMethod((PsiMethod)element, PsiSubstitutor.EMPTY,
                     259,
                     2);
      // The problem is anchored on the method name, and the message puts the resolved method's
      // formatted signature beside the signature text the filter expects.
      problemsHolder.registerProblem(callExpression,
                                     JavaeeJspBaseBundle.message("method.does.not.match", msgArg, filter.getSignature()));
    }
  }

  @Override
  public boolean isEnabledByDefault() { return true; }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() { return JavaeeJspBaseBundle.message("jsp.inspections.group.name");  }

  @Override
  @NonNls @NotNull
  public String getShortName() { return "ELMethodSignatureInspection";  }
}
