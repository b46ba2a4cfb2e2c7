// Stand-in for the IDE host's key of text attributes of an editor's scheme, with its default.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public record TextAttributesKey(String externalName, TextAttributes defaultAttributes) {
  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributes defaultAttributes) {
    return new TextAttributesKey(externalName, defaultAttributes);
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName, null);
  }
}
