// Stand-in for the IDE host's Java parameter list.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameterList extends PsiElement {
  PsiParameter @NotNull [] getParameters();
}
