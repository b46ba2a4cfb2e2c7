// Stand-in for the Spring plug-in's search scopes.
package com.intellij.spring.search;

import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public final class SpringGlobalSearchScopes {
  private SpringGlobalSearchScopes() {
  }

  /** The module's run time class path (with its tests or without). */
  public static @NotNull GlobalSearchScope runtime(@NotNull Module module, boolean includeTests) {
    return GlobalSearchScope.moduleRuntimeScope(module, includeTests);
  }
}
