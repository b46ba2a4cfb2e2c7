// Stand-in for the IDE host's combo box model over a list, with a selected item.
package com.intellij.ui;

import javax.swing.DefaultComboBoxModel;
import java.util.List;
import java.util.Vector;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(List<T> items, T selection) {
    super(new Vector<>(items));
    setSelectedItem(selection);
  }
}
