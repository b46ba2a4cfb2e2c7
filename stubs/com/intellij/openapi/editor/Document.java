// Stand-in for the IDE host's document: editable text that tells its listeners of each change.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  String getText();

  int getTextLength();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  void insertString(int offset, CharSequence text);

  void replaceString(int startOffset, int endOffset, CharSequence text);

  default void setText(CharSequence text) {
    replaceString(0, getTextLength(), text);
  }

  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);

  default void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }
}
