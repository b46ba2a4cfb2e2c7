// Stand-in for the IDE host's module helpers. The stand-in's projects are not divided into modules,
// so no element belongs to one.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static @Nullable Module findModuleForPsiElement(@NotNull PsiElement element) {
    return null;
  }
}
