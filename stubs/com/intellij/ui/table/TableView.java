// Stand-in for the IDE host's table of a list of items.
package com.intellij.ui.table;

import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.StatusText;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TableView<Item> extends JTable {
  private final StatusText myEmptyText = new StatusText();

  /**
   * Only sets the model; the IDE host also sizes and sets up the columns from the column infos.
   */
  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() {
    return (ListTableModel<Item>)getModel();
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  public Item getRow(int row) {
    return getListTableModel().getItem(row);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor editor = getListTableModel().getColumnInfos()[column].getEditor(getRow(row));
    return editor != null ? editor : super.getCellEditor(row, column);
  }

  public void stopEditing() {
    TableCellEditor editor = getCellEditor();
    if (editor != null) editor.stopCellEditing();
  }
}
