// Stand-in for the microservices plug-in's key path helpers.
package com.intellij.microservices.jvm.config;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigKeyPathUtils {
  private ConfigKeyPathUtils() {
  }

  /** The class of a class type, else null. */
  public static @Nullable PsiClass getPsiClass(@NotNull PsiType type) {
    return PsiTypesUtil.getPsiClass(type);
  }

  /** Classes of the JDK (java.*) are values, not beans whose properties a key path goes into. */
  public static boolean stopResolvingProperty(@NotNull PsiClass psiClass) {
    String name = psiClass.getQualifiedName();
    return name == null || name.startsWith("java.") || psiClass.isEnum();
  }
}
