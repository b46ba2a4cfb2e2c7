// Stand-in for the IDE host's named colour setting.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class TextAttributesKey {
  private final String myExternalName;

  private TextAttributesKey(@NotNull String externalName) {
    myExternalName = externalName;
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName) {
    return new TextAttributesKey(externalName);
  }

  public @NotNull String getExternalName() {
    return myExternalName;
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
