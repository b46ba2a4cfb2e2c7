// Stand-in for the IDE host's renderer of an inlay in an editor: how wide it is.
package com.intellij.openapi.editor;

public interface EditorCustomElementRenderer {
  int calcWidthInPixels();
}
