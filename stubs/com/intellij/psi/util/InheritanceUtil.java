// Stand-in for the IDE host's inheritance helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** Whether a super type of the class, at any depth, is named baseClassName (the supers the project holds are followed). */
  public static boolean isInheritor(@Nullable PsiClass candidate, @NotNull String baseClassName) {
    return candidate != null && isInheritor(candidate, baseClassName, new java.util.HashSet<>());
  }

  private static boolean isInheritor(@NotNull PsiClass candidate, @NotNull String baseClassName, @NotNull java.util.Set<PsiClass> visited) {
    if (!visited.add(candidate)) return false;
    for (com.intellij.psi.PsiClassType type : candidate.getSuperTypes()) {
      String text = type.getCanonicalText();
      if ((text.contains("<") ? text.substring(0, text.indexOf('<')) : text).equals(baseClassName)) return true;
      PsiClass superClass = type.resolve();
      if (superClass != null && isInheritor(superClass, baseClassName, visited)) return true;
    }
    return false;
  }

  /** Whether the class is named baseClassName or, at any depth, extends it; when strict, only the latter. */
  public static boolean isInheritor(@Nullable PsiClass candidate, boolean strict, @NotNull String baseClassName) {
    if (candidate == null) return false;
    return !strict && baseClassName.equals(candidate.getQualifiedName()) || isInheritor(candidate, baseClassName) ||
           getSuperClasses(candidate).stream().anyMatch(superClass -> baseClassName.equals(superClass.getQualifiedName()));
  }

  public static boolean isInheritorOrSelf(@NotNull PsiClass candidate, @NotNull PsiClass baseClass, boolean checkDeep) {
    return candidate.equals(baseClass) || candidate.isInheritor(baseClass, checkDeep);
  }
}
