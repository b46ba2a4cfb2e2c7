// Stand-in for the IDE host's lookup: choosing an item asks the listeners first, replaces the
// typed prefix before the caret with the item and then tells them it was selected.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Items here are plain strings, whereas the IDE's own LookupImpl holds LookupElement items.
 */
public class LookupImpl implements Lookup {
  private final Editor myEditor;
  private final List<String> myItems;
  private final Consumer<Lookup> myOnClose;
  private final List<LookupListener> myListeners = new CopyOnWriteArrayList<>();

  public LookupImpl(Editor editor, List<String> items, Consumer<Lookup> onClose) {
    myEditor = editor;
    myItems = List.copyOf(items);
    myOnClose = onClose;
  }

  @Override
  public Editor getEditor() {
    return myEditor;
  }

  public List<String> getItems() {
    return myItems;
  }

  public void addLookupListener(LookupListener listener) {
    myListeners.add(listener);
  }

  /** Returns false when a listener vetoed the item. */
  public boolean finishLookup(String item) {
    LookupEvent event = new LookupEvent(this, item);
    for (LookupListener listener : myListeners) {
      if (!listener.beforeItemSelected(event)) return false;
    }
    Document document = myEditor.getDocument();
    int caret = myEditor.getCaretModel().getOffset();
    int start = caret;
    String text = document.getText();
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    document.replaceString(start, caret, item);
    myEditor.getCaretModel().moveToOffset(start + item.length());
    for (LookupListener listener : myListeners) listener.itemSelected(event);
    myOnClose.accept(this);
    return true;
  }

  public void hideLookup() {
    LookupEvent event = new LookupEvent(this, null);
    for (LookupListener listener : myListeners) listener.lookupCanceled(event);
    myOnClose.accept(this);
  }
}
