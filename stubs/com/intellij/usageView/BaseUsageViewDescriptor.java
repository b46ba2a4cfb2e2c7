// Stand-in for the IDE host's usages view description of the elements given.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public class BaseUsageViewDescriptor implements UsageViewDescriptor {
  private final PsiElement[] myElements;

  public BaseUsageViewDescriptor(PsiElement... elements) {
    myElements = elements;
  }

  @Override
  public PsiElement[] getElements() {
    return myElements;
  }
}
