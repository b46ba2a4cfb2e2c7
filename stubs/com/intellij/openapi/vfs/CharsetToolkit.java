// Stand-in for the IDE host's charset helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.Nullable;

import java.nio.charset.Charset;

public final class CharsetToolkit {
  private CharsetToolkit() {
  }

  /** The charset of the name, or null when there is no name or the JVM has no such charset. */
  public static @Nullable Charset forName(@Nullable String name) {
    if (name == null) return null;
    try {
      return Charset.forName(name);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
