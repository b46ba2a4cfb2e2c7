// Stand-in for the IDE host's table model of a list of items shown through columns.
package com.intellij.util.ui;

import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the given list as is, with no sorting or column classes, unlike the IDE's model, which
 * takes each column's class from its ColumnInfo.
 */
public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo<Item, ?>[] myColumns;
  private List<Item> myItems = new ArrayList<>();

  @SafeVarargs
  public ListTableModel(ColumnInfo<Item, ?>... columns) {
    myColumns = columns;
  }

  public ColumnInfo<Item, ?>[] getColumnInfos() {
    return myColumns;
  }

  public List<Item> getItems() {
    return myItems;
  }

  public void setItems(List<Item> items) {
    myItems = items;
    fireTableDataChanged();
  }

  public Item getItem(int row) {
    return myItems.get(row);
  }

  @Override
  public int getRowCount() {
    return myItems.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumns[column].getName();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return myColumns[column].valueOf(myItems.get(row));
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return myColumns[column].isCellEditable(myItems.get(row));
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setValueAt(Object value, int row, int column) {
    ((ColumnInfo<Item, Object>)myColumns[column]).setValue(myItems.get(row), value);
  }
}
