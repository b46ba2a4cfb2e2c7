// Stand-in for the IDE host's Java field.
package com.intellij.psi;

public interface PsiField extends PsiVariable, PsiMember {
  /** The field's Javadoc comment, else null. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.javadoc.PsiDocComment getDocComment();
}
