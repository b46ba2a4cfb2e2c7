// Stand-in for the IDE host's key of a colour of an editor's scheme.
package com.intellij.openapi.editor.colors;

public record ColorKey(String externalName) {
  public static ColorKey createColorKey(String externalName) {
    return new ColorKey(externalName);
  }
}
