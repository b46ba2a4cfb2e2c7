// Stand-in for the IDE host's constant evaluation of Java expressions: a literal's value (the stand-in's Java
// PSI keeps any other expression as its text).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public final class PsiConstantEvaluationHelper {
  public @Nullable Object computeConstantExpression(@Nullable PsiElement expression) {
    return expression instanceof PsiLiteralExpression literal ? literal.getValue() : null;
  }
}
