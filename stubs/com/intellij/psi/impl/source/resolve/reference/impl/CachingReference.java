// Stand-in for the IDE host's reference that resolves once (the stand-in's PSI is never edited).
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.Nullable;

public abstract class CachingReference implements PsiReference {
  private boolean myResolved;
  private PsiElement myTarget;

  public abstract @Nullable PsiElement resolveInner();

  @Override
  public final synchronized @Nullable PsiElement resolve() {
    if (!myResolved) {
      myTarget = resolveInner();
      myResolved = true;
    }
    return myTarget;
  }
}
