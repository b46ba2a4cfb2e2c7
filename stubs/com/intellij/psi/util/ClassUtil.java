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
}
