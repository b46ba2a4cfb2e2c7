// Stand-in for the IDE host's caret of an editor: moving it tells the caret listeners the old and
// new position.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CaretModel {
  private final Editor myEditor;
  private final List<CaretListener> myListeners = new CopyOnWriteArrayList<>();
  /**
   * Unlike the host's caret, this single offset never shifts when text is inserted or deleted
   * before it, and no second caret exists.
   */
  private int myOffset;

  public CaretModel(Editor editor) {
    myEditor = editor;
  }

  public int getOffset() {
    return myOffset;
  }

  public LogicalPosition getLogicalPosition() {
    Document document = myEditor.getDocument();
    int line = document.getLineNumber(myOffset);
    return new LogicalPosition(line, myOffset - document.getLineStartOffset(line));
  }

  public void moveToOffset(int offset) {
    LogicalPosition oldPosition = getLogicalPosition();
    myOffset = offset;
    CaretEvent event = new CaretEvent(myEditor, oldPosition, getLogicalPosition());
    for (CaretListener listener : myListeners) listener.caretPositionChanged(event);
  }

  public void addCaretListener(CaretListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
