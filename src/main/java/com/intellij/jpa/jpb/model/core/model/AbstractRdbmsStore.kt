package com.intellij.jpa.jpb.model.core.model

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties

/** A relational data store, known by the unique id of its data source. */
abstract class AbstractRdbmsStore : DataStore {
  abstract override val id: String

  /** The connection properties of the store's data source. */
  abstract val dbProperties: DbProperties
}
