package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties

/**
 * A data store of the project's own: a data source of the database tools, seen by the JPA model.
 * [parentId] is the data source it stands for, [href] the file it was read from (null when it lives in
 * the IDE's settings), [isDebug] marks a store made for debugging.
 */
class CustomDataStore(
  id: String,
  dbProperties: DbProperties,
  val parentId: String,
  val href: Href? = null,
  val isDebug: Boolean = false,
) : AbstractRdbmsStore(id, dbProperties) {
  /** Where a store is defined, relative to the project (starting with [com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader.PROJECT_DIR]). */
  class Href(val relativePath: String)
}
