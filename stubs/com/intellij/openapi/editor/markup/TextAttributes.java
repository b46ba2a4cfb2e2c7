// Stand-in for the IDE host's colours of a range; ERASE_MARKER clears what other highlighters put there.
package com.intellij.openapi.editor.markup;

public final class TextAttributes {
  public static final TextAttributes ERASE_MARKER = new TextAttributes();

  @Override
  public String toString() {
    return this == ERASE_MARKER ? "ERASE_MARKER" : "TextAttributes";
  }
}
