// Stand-in for the IDE host's Java method parameter.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameter extends PsiVariable {
  /** The method (or lambda, catch block) the parameter belongs to. */
  @NotNull PsiElement getDeclarationScope();
}
