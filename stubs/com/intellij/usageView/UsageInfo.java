// Stand-in for the IDE host's usage: the element of a reference.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
  private final PsiElement myElement;

  public UsageInfo(@NotNull PsiReference reference) {
    myElement = reference.getElement();
  }

  public PsiElement getElement() {
    return myElement;
  }
}
