// Stand-in for the IDE host's builder of a popup that chooses one of its items.
package com.intellij.openapi.ui.popup;

import javax.swing.ListCellRenderer;
import java.awt.Dimension;
import java.util.List;
import java.util.function.Consumer;

public final class IPopupChooserBuilder<T> {
  private final List<? extends T> myItems;
  private ListCellRenderer<? super T> myRenderer;
  private Consumer<? super T> myCallback;

  IPopupChooserBuilder(List<? extends T> items) {
    myItems = items;
  }

  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    myRenderer = renderer;
    return this;
  }

  /**
   * Ignored: the popup lets the host choose exactly one item.
   */
  public IPopupChooserBuilder<T> setSelectionMode(int selectionMode) {
    return this;
  }

  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
    myCallback = callback;
    return this;
  }

  /**
   * Ignored, as nothing is drawn.
   */
  public IPopupChooserBuilder<T> setMinSize(Dimension size) {
    return this;
  }

  public JBPopup createPopup() {
    return new JBPopup(myItems, myRenderer, item -> {
      if (myCallback != null) myCallback.accept(myItems.get(myItems.indexOf(item)));
    });
  }
}
