// Stand-in for the IDE host's combo box: a Swing combo box with its selected item as "item".
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() {
    super();
  }

  /** The selected item. */
  public E getItem() {
    @SuppressWarnings("unchecked") E item = (E)getSelectedItem();
    return item;
  }
}
