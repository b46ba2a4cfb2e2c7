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

  /** The texts the renderer shows for the item, in their order, two spaces apart. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public String render(Object item) {
    if (myRenderer == null) return String.valueOf(item);
    Component component = ((ListCellRenderer)myRenderer).getListCellRendererComponent(new JList<>(), item, myItems.indexOf(item), false, false);
    List<String> texts = new java.util.ArrayList<>();
    collectTexts(component, texts);
    return texts.isEmpty() ? String.valueOf(item) : String.join("  ", texts);
  }

  private static void collectTexts(Component component, List<String> texts) {
    if (component instanceof javax.swing.JLabel label && label.getText() != null && !label.getText().isEmpty()) texts.add(label.getText());
    if (component instanceof java.awt.Container container) {
      for (Component child : container.getComponents()) collectTexts(child, texts);
    }
  }

  /** The user chooses the item. */
  public void choose(Object item) {
    myChosen.accept(item);
  }
}
