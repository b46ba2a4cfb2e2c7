// Stand-in for the IDE host's popup of items: shown under a component, an item chosen runs the callback.
package com.intellij.openapi.ui.popup;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.util.List;
import java.util.function.Consumer;

public final class JBPopup {
  private final List<?> myItems;
  private final ListCellRenderer<?> myRenderer;
  private final Consumer<Object> myChosen;

  JBPopup(List<?> items, ListCellRenderer<?> renderer, Consumer<Object> chosen) {
    myItems = items;
    myRenderer = renderer;
    myChosen = chosen;
  }

  public void showUnderneathOf(Component component) {
    JBPopupFactory.getInstance().shown(this);
  }

  public List<?> getItems() {
    return myItems;
  }

  /** The text the renderer shows for the item. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public String render(Object item) {
    if (myRenderer == null) return String.valueOf(item);
    Component component = ((ListCellRenderer)myRenderer).getListCellRendererComponent(new JList<>(), item, myItems.indexOf(item), false, false);
    return component instanceof javax.swing.JLabel label ? label.getText() : String.valueOf(item);
  }

  /** The user chooses the item. */
  public void choose(Object item) {
    myChosen.accept(item);
  }
}
