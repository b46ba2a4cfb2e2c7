// Stand-in for the IDE host's type helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public final class PsiTypesUtil {
  private PsiTypesUtil() {
  }

  /** The class of a class type, else null. */
  public static @Nullable PsiClass getPsiClass(@Nullable PsiType type) {
    return type instanceof PsiClassType classType ? classType.resolve() : null;
  }
}
