// Stand-in for the IDE host's colour scheme of an editor: colours and attributes by key.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class EditorColorsScheme {
  private final Map<ColorKey, Color> myColors = new HashMap<>();
  private final Map<TextAttributesKey, TextAttributes> myAttributes = new HashMap<>();

  public Color getDefaultBackground() {
    return Color.WHITE;
  }

  public Color getColor(ColorKey key) {
    return myColors.get(key);
  }

  public void setColor(ColorKey key, Color color) {
    myColors.put(key, color);
  }

  /** The attributes set for the key, else its default. */
  public TextAttributes getAttributes(TextAttributesKey key) {
    return myAttributes.containsKey(key) ? myAttributes.get(key) : key.getDefaultAttributes();
  }

  public void setAttributes(TextAttributesKey key, TextAttributes attributes) {
    myAttributes.put(key, attributes);
  }
}
