// Stand-in for the IDE host's selection of an editor: one range of its document.
package com.intellij.openapi.editor;

public class SelectionModel {
  static final com.intellij.openapi.util.Key<SelectionModel> KEY = com.intellij.openapi.util.Key.create("SelectionModel");
  private final Editor myEditor;
  private int myStart;
  private int myEnd;

  public SelectionModel() {
    this(null);
  }

  public SelectionModel(Editor editor) {
    myEditor = editor;
  }

  /** The selected text of the editor's document, or null when nothing is selected. */
  public String getSelectedText() {
    return !hasSelection() || myEditor == null ? null : myEditor.getDocument().getText().substring(myStart, myEnd);
  }

  public void setSelection(int startOffset, int endOffset) {
    myStart = startOffset;
    myEnd = endOffset;
  }

  public int getSelectionStart() {
    return myStart;
  }

  public int getSelectionEnd() {
    return myEnd;
  }

  public boolean hasSelection() {
    return myStart != myEnd;
  }
}
