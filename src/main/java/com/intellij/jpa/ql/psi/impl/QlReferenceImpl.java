package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolution of QL references.
 */
public final class QlReferenceImpl {
  private QlReferenceImpl() {
  }

  /**
   * Offers the members of the class that expression stands for (the attributes a path "alias.x" can
   * go on with); returns false as soon as the processor stops.
   */
  public static boolean processQualifierExpression(@NotNull Project project, @Nullable QlReferenceExpression expression,
                                                   @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                   @NotNull PsiElement place) {
    PsiType type = expression == null ? null : expression.getPsiType();
    PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    return psiClass == null || psiClass.processDeclarations(processor, state, null, place);
  }
}
