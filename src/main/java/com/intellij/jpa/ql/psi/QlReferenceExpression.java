/*
 * Reference expression whose PsiType and identifier may each be null.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

public interface QlReferenceExpression extends QlExpression {
  @Nullable PsiType getPsiType();

  @Nullable QlIdentifier getIdentifier();
}
