// Stand-in for the IDE host's editor colour and attribute keys the project uses.
package com.intellij.openapi.editor.colors;

public interface EditorColors {
  ColorKey GUTTER_BACKGROUND = ColorKey.createColorKey("GUTTER_BACKGROUND");
  TextAttributesKey FOLDED_TEXT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("FOLDED_TEXT_ATTRIBUTES");
}
