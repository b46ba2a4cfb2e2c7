// Stand-in for the IDE host's column of a list table: its name, and the value of each row in it.
package com.intellij.util.ui;

import javax.swing.table.TableCellEditor;

public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;

  protected ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public abstract Aspect valueOf(Item item);

  public boolean isCellEditable(Item item) {
    return false;
  }

  public void setValue(Item item, Aspect value) {
  }

  public TableCellEditor getEditor(Item item) {
    return null;
  }
}
