// Stand-in for the IDE host's editor with its scheme, settings and Swing parts.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public interface EditorEx extends Editor {
  EditorColorsScheme getColorsScheme();

  EditorSettings getSettings();

  JScrollPane getScrollPane();

  JComponent getComponent();
}
