// Stand-in for the IDE host's constant evaluation of Java expressions: a literal's value, or the string a
// concatenation of constants makes (the stand-in's Java PSI keeps any other expression as its text).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public final class PsiConstantEvaluationHelper {
  public @Nullable Object computeConstantExpression(@Nullable PsiElement expression) {
    if (expression instanceof PsiPolyadicExpression polyadic) {
      Object joined = null;
      for (PsiExpression operand : polyadic.getOperands()) {
        Object value = computeConstantExpression(operand);
        // only a string joins constants here (a sum of numbers is not evaluated)
        if (value == null || joined != null && !(joined instanceof String) && !(value instanceof String)) return null;
        joined = joined == null ? value : joined + String.valueOf(value);
      }
      return joined instanceof String ? joined : null;
    }
    return expression instanceof PsiLiteralExpression literal ? literal.getValue() : null;
  }
}
