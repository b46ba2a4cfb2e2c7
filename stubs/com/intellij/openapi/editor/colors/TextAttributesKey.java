// Stand-in for the IDE host's named colour setting of an editor's scheme, with its default attributes.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextAttributesKey {
  private final String myExternalName;
  private final TextAttributes myDefaultAttributes;

  private TextAttributesKey(@NotNull String externalName, @Nullable TextAttributes defaultAttributes) {
    myExternalName = externalName;
    myDefaultAttributes = defaultAttributes;
  }

  /**
   * Each call makes a new key compared by identity, unlike IntelliJ, which returns the one
   * registered key of a name.
   */
  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName) {
    return new TextAttributesKey(externalName, null);
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributes defaultAttributes) {
    return new TextAttributesKey(externalName, defaultAttributes);
  }

  public @NotNull String getExternalName() {
    return myExternalName;
  }

  public @Nullable TextAttributes getDefaultAttributes() {
    return myDefaultAttributes;
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
