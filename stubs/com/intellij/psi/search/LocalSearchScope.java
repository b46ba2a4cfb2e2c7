// Stand-in for the IDE host's search scope of some elements (and what they hold).
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LocalSearchScope extends SearchScope {
  private final List<PsiElement> myScope;

  public LocalSearchScope(@NotNull PsiElement... scope) {
    myScope = List.of(scope);
  }

  public PsiElement @NotNull [] getScope() {
    return myScope.toArray(PsiElement[]::new);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocalSearchScope other && other.myScope.equals(myScope);
  }

  @Override
  public int hashCode() {
    return myScope.hashCode();
  }
}
