// Stand-in for the IDE host's Java field.
package com.intellij.psi;

public interface PsiField extends PsiVariable, PsiMember {
  /** The expression the field is initialized with, else null. */
  @org.jetbrains.annotations.Nullable PsiExpression getInitializer();

  /** The field's Javadoc comment, else null. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.javadoc.PsiDocComment getDocComment();
}
