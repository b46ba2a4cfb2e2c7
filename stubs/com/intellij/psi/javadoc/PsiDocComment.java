// Stand-in for the IDE host's Javadoc comment.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiElement;

public interface PsiDocComment extends PsiElement {
  /** The elements of the description, before the first tag. */
  PsiElement[] getDescriptionElements();
}
