// Stand-in for the IDE host's layered icon: icons painted one over the other.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Layers are fixed at creation and painted unshifted, unlike the IDE host's, whose layers can be
 * replaced and offset.
 */
public final class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  private LayeredIcon(Icon[] layers) {
    myLayers = layers.clone();
  }

  public static LayeredIcon layeredIcon(Icon[] layers) {
    return new LayeredIcon(layers);
  }

  /** The layers are asked for when the icon is made. */
  public static LayeredIcon layeredIcon(java.util.function.Supplier<Icon[]> layers) {
    return new LayeredIcon(layers.get());
  }

  public Icon[] getLayers() {
    return myLayers.clone();
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon layer : myLayers) layer.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    return Arrays.stream(myLayers).mapToInt(Icon::getIconWidth).max().orElse(0);
  }

  @Override
  public int getIconHeight() {
    return Arrays.stream(myLayers).mapToInt(Icon::getIconHeight).max().orElse(0);
  }

  @Override
  public String toString() {
    return Arrays.stream(myLayers).map(String::valueOf).collect(Collectors.joining("+"));
  }
}
