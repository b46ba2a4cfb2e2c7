// Stand-in for the IDE host's text attributes: foreground, background and font style.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public record TextAttributes(Color foregroundColor, Color backgroundColor, int fontType) {
}
