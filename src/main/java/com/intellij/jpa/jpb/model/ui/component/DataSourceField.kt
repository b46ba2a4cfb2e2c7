package com.intellij.jpa.jpb.model.ui.component

import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.openapi.project.Project
import javax.swing.JComboBox

/** A choice among the project's data sources (with an empty choice when [allowEmpty]). */
class DataSourceField(
  private val project: Project,
  private val initialDataSourceId: String?,
  private val allowEmpty: Boolean,
  private val filter: ((DbDataSource) -> Boolean)?,
  private val editable: Boolean,
) : JComboBox<DataSourceField.Item>() {
  class Item(val dataSource: DbDataSource?) {
    override fun toString(): String = dataSource?.name ?: ""
  }

  fun initItems() {
    removeAllItems()
    if (allowEmpty) addItem(Item(null))
    DbPsiFacade.getInstance(project).dataSources.filter { filter?.invoke(it) ?: true }.forEach { addItem(Item(it)) }
    selectByDataSourceId(initialDataSourceId)
    isEditable = editable
  }

  fun selectByDataSourceId(dataSourceId: String?) {
    for (i in 0 until itemCount) {
      if (getItemAt(i).dataSource?.uniqueId == dataSourceId) {
        selectedIndex = i
        return
      }
    }
  }

  fun getSelectedDataSourceId(): String? = (selectedItem as? Item)?.dataSource?.uniqueId
}
