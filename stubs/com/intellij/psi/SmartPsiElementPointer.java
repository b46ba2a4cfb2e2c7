// Stand-in for the IDE host's pointer that survives reparses.
package com.intellij.psi;

public interface SmartPsiElementPointer<E extends PsiElement> {
  E getElement();
}
