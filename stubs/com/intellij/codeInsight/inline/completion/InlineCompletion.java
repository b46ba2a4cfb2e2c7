// Stand-in for the IDE host's inline completion: inserting a shown suggestion tells the editor's
// insert listeners before and after the text goes in.
package com.intellij.codeInsight.inline.completion;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InlineCompletion {
  private static final Key<List<InsertListener>> LISTENERS = Key.create("inline.completion.insert.listeners");

  private InlineCompletion() {
  }

  public interface InsertListener {
    void beforeInsert(Editor editor);

    void afterInsert(Editor editor);
  }

  public static synchronized void addInsertListener(Editor editor, InsertListener listener, Disposable parentDisposable) {
    List<InsertListener> listeners = editor.getUserData(LISTENERS);
    if (listeners == null) {
      listeners = new CopyOnWriteArrayList<>();
      editor.putUserData(LISTENERS, listeners);
    }
    List<InsertListener> theListeners = listeners;
    theListeners.add(listener);
    Disposer.register(parentDisposable, () -> theListeners.remove(listener));
  }

  public static void insert(Editor editor, String text) {
    List<InsertListener> listeners = editor.getUserData(LISTENERS);
    List<InsertListener> theListeners = listeners == null ? List.of() : listeners;
    for (InsertListener listener : theListeners) listener.beforeInsert(editor);
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
    for (InsertListener listener : theListeners) listener.afterInsert(editor);
  }
}
