// Stand-in for the IDE host's element filter: a test of an element in its context.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ElementFilter {
  boolean isAcceptable(Object element, @Nullable PsiElement context);

  boolean isClassAcceptable(Class hintClass);
}
