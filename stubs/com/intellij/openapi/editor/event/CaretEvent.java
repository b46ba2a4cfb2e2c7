// Stand-in for the IDE host's caret move.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;

/**
 * Names no caret, unlike the host's event; only the editor and the two positions.
 */
public class CaretEvent {
  private final Editor myEditor;
  private final LogicalPosition myOldPosition;
  private final LogicalPosition myNewPosition;

  public CaretEvent(Editor editor, LogicalPosition oldPosition, LogicalPosition newPosition) {
    myEditor = editor;
    myOldPosition = oldPosition;
    myNewPosition = newPosition;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public LogicalPosition getOldPosition() {
    return myOldPosition;
  }

  public LogicalPosition getNewPosition() {
    return myNewPosition;
  }
}
