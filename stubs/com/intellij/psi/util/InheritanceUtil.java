// Stand-in for the IDE host's inheritance helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public final class InheritanceUtil {
  private InheritanceUtil() {
  }

  public static boolean isInheritorOrSelf(@NotNull PsiClass candidate, @NotNull PsiClass baseClass, boolean checkDeep) {
    return candidate.equals(baseClass) || candidate.isInheritor(baseClass, checkDeep);
  }
}
