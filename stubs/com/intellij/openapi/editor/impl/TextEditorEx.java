// Stand-in for the IDE host's Swing editor: a read-only text area of the document in a scroll
// pane, whose selection shows the editor's selection model.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.Font;

public class TextEditorEx extends EditorImpl implements EditorEx {
  private final EditorColorsScheme myScheme = new EditorColorsScheme();
  private final EditorSettings mySettings = new EditorSettings();
  private final JTextArea myText;
  private final JScrollPane myScrollPane;
  private final JPanel myComponent = new JPanel(new java.awt.BorderLayout());

  public TextEditorEx(Project project, Document document, EditorKind kind, boolean isViewer) {
    super(project, document, kind);
    // The area copies the document's text once and never follows later changes, unlike an IntelliJ
    // editor, which always shows its document.
    myText = new JTextArea(document.getText());
    myText.setEditable(!isViewer);
    myText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    myScrollPane = new JScrollPane(myText);
    myComponent.add(myScrollPane);
  }

  @Override
  public EditorColorsScheme getColorsScheme() { return myScheme; }

  @Override
  public EditorSettings getSettings() { return mySettings; }

  @Override
  public JScrollPane getScrollPane() { return myScrollPane; }

  @Override
  public JComponent getComponent() { return myComponent; }

  @Override
  public JComponent getContentComponent() { return myText; }
}
