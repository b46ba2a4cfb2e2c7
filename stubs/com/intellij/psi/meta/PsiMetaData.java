// Stand-in for the IDE host's metadata of an element: what a declaration tag declares.
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface PsiMetaData {
  /** The element that declares it. */
  PsiElement getDeclaration();

  @Nullable String getName(PsiElement context);

  @Nullable String getName();

  /** Reads the declaring element; called once, right after the no-argument constructor. */
  void init(PsiElement element);
}
