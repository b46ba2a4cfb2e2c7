// Stand-in for the IDE host's file colours: the named colours of its palette.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Map;

public final class FileColorManager {
  private static final FileColorManager ourInstance = new FileColorManager();
  private static final Map<String, Color> COLORS = Map.of(
    "Blue", new Color(0xEAF6FF), "Green", new Color(0xEFFAE7), "Orange", new Color(0xF6E9DC), "Rose", new Color(0xF2DCDA),
    "Violet", new Color(0xE6E0F1), "Yellow", new Color(0xFFFFE4), "Gray", new Color(0xF5F5F5));

  public static FileColorManager getInstance(Project project) {
    return ourInstance;
  }

  /** The colour of the name; null for a name of none. */
  public @Nullable Color getColor(String name) {
    return COLORS.get(name);
  }
}
