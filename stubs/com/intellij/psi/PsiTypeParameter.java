// Stand-in for the IDE host's type parameter of a class.
package com.intellij.psi;

public interface PsiTypeParameter extends PsiClass {
  /** The bounds written after extends. */
  default PsiClassType @org.jetbrains.annotations.NotNull [] getBounds() {
    return new PsiClassType[0];
  }
}
