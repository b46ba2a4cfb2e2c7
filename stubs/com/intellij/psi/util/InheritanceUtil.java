// Stand-in for the IDE host's inheritance helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public final class InheritanceUtil {
  private InheritanceUtil() {
  }

  /** The super classes and interfaces of aClass, and theirs, that the project holds. */
  public static @NotNull java.util.Set<PsiClass> getSuperClasses(@NotNull PsiClass aClass) {
    java.util.Set<PsiClass> result = new java.util.LinkedHashSet<>();
    java.util.Deque<PsiClass> pending = new java.util.ArrayDeque<>(java.util.List.of(aClass.getSupers()));
    while (!pending.isEmpty()) {
      PsiClass next = pending.pop();
      if (next != aClass && result.add(next)) pending.addAll(java.util.List.of(next.getSupers()));
    }
    return result;
  }

  public static boolean isInheritorOrSelf(@NotNull PsiClass candidate, @NotNull PsiClass baseClass, boolean checkDeep) {
    return candidate.equals(baseClass) || candidate.isInheritor(baseClass, checkDeep);
  }
}
