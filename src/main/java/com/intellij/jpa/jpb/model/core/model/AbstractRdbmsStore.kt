package com.intellij.jpa.jpb.model.core.model

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties

/** A relational data store, known by the unique id of its data source: its connection properties. */
abstract class AbstractRdbmsStore(
  private val storeId: String,
  /** The connection properties of the store's data source. */
  val dbProperties: DbProperties,
) : DataStore {
  override fun getId(): String = storeId
}
