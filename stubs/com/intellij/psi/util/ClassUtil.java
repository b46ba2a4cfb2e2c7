// Stand-in for the IDE host's class-name helpers.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;

public final class ClassUtil {
  private ClassUtil() {
  }

  /** The name after the last dot of a qualified name. */
  public static @NotNull String extractClassName(@NotNull String fqName) {
    return fqName.substring(fqName.lastIndexOf('.') + 1);
  }

  /** The name before the last dot of a qualified name; "" for a name without a dot. */
  public static @NotNull String extractPackageName(@NotNull String fqName) {
    int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }
}
