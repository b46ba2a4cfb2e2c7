// Stand-in for the IDE host's pointer to a PSI element that survives changes of the file.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable E getElement();
}
