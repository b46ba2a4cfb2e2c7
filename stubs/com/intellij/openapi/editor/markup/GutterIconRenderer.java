// Stand-in for the IDE host's gutter icon renderer: only where the icon stands.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment { LEFT, RIGHT, CENTER }
}
