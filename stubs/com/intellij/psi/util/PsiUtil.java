// Stand-in for the Java plug-in's PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class PsiUtil {
  private PsiUtil() {
  }

  /** The class (or type parameter) a class type resolves to; null for any other type. */
  public static @org.jetbrains.annotations.Nullable com.intellij.psi.PsiClass resolveClassInClassTypeOnly(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType classType ? classType.resolve() : null;
  }

  /** Whether the element is the Java plug-in's synthetic class of arrays; the stand-in's Java PSI makes no such class. */
  public static boolean isArrayClass(PsiElement element) {
    return false;
  }

  /** An expression is read unless it is only assigned to; the stand-in's Java PSI has no assignments, so every one is read. */
  public static boolean isAccessedForReading(com.intellij.psi.PsiExpression expression) {
    return true;
  }

  /** Whether the expression is assigned to; the stand-in's Java PSI has no assignments. */
  public static boolean isAccessedForWriting(com.intellij.psi.PsiExpression expression) {
    return false;
  }
}
