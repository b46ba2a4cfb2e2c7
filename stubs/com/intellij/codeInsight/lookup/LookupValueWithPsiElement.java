// Stand-in for the IDE host's completion value that stands for a PSI element.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiElement;

public interface LookupValueWithPsiElement {
  PsiElement getElement();
}
