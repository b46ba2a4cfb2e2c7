// Stand-in for the IDE host's description of a refactoring's usages view: the elements refactored.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  PsiElement[] getElements();
}
