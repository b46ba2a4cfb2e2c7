// Stand-in for the IDE host's document: a text buffer, optionally backed by a file, that tells its
// listeners before and after each change.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private final StringBuilder myText;
  private final VirtualFile myFile;
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();

  public DocumentImpl(CharSequence text, VirtualFile file) {
    myText = new StringBuilder(text);
    myFile = file;
  }

  private boolean myAcceptSlashR;

  /** Whether the text may hold '\r' (else line ends are '\n' only). */
  public boolean acceptsSlashR() {
    return myAcceptSlashR;
  }

  public void setAcceptSlashR(boolean accept) {
    myAcceptSlashR = accept;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      // A line past the last wraps back to offset 0 here, because indexOf gives -1, where IntelliJ
      // throws.
      offset = myText.indexOf("\n", offset) + 1;
    }
    return offset;
  }

  @Override
  public void insertString(int offset, CharSequence text) {
    replaceString(offset, offset, text);
  }

  @Override
  public void replaceString(int startOffset, int endOffset, CharSequence text) {
    // Unlike IntelliJ's DocumentImpl, this needs no write action and stores a '\r' even when
    // acceptsSlashR() is false.
    DocumentEvent event = new DocumentEvent(this, startOffset, myText.substring(startOffset, endOffset), text.toString());
    for (DocumentListener listener : myListeners) listener.beforeDocumentChange(event);
    myText.replace(startOffset, endOffset, text.toString());
    for (DocumentListener listener : myListeners) listener.documentChanged(event);
    if (myFile != null) com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().documentChanged(this);
  }

  @Override
  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
