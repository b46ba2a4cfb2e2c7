// Stand-in for the IDE host's colours of a range: foreground, background and font style; ERASE_MARKER clears
// what other highlighters put there.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public record TextAttributes(Color foregroundColor, Color backgroundColor, int fontType) {
  public static final TextAttributes ERASE_MARKER = new TextAttributes(null, null, 0);

  @Override
  public String toString() {
    return this == ERASE_MARKER ? "ERASE_MARKER" : "TextAttributes[" + foregroundColor + ", " + backgroundColor + ", " + fontType + "]";
  }
}
