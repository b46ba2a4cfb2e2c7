// Stand-in for the IDE host's package statement of a Java file.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiPackageStatement extends PsiElement {
  @Nullable PsiModifierList getAnnotationList();

  String getPackageName();
}
