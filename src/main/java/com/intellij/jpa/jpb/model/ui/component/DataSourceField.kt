package com.intellij.jpa.jpb.model.ui.component

import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.openapi.project.Project
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import java.awt.event.ItemEvent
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

  /** The data sources whose database type the predicate accepts, none selected at first. */
  constructor(project: Project, acceptableDbTypePredicate: (DbType) -> Boolean) :
    this(project, null, false, { dataSource -> dataSource.delegate?.url?.let { DbType.fromUrl(it) }?.let(acceptableDbTypePredicate) == true }, false) {
    // a choice is told as a change of the selected data source
    addItemListener { event -> if (event.stateChange == ItemEvent.SELECTED) firePropertyChange("selectedDataSource", null, selectedDataSource) }
  }

  /** The combo box of the choice. */
  val field: JComboBox<Item>
    get() = this

  /** Offers the data sources and selects that of the store; without a store, none. */
  fun initItems(dataStore: AbstractRdbmsStore?) {
    initItems()
    if (dataStore == null) selectedIndex = -1 else selectByDataSourceId(dataStore.id)
  }

  /** The store of the chosen data source; null when none is chosen or its database type is unknown. */
  val selectedDataSource: AbstractRdbmsStore?
    get() = getSelectedDataSourceId()?.let { DataSourceLoader.getInstance(project).findDataStoreById(it) }

  /** No data source is offered. */
  val isEmpty: Boolean
    get() = itemCount == 0
}
