package com.intellij.jpa.jpb.model.core.model

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType

/** A relational database store: its connection properties. */
abstract class AbstractRdbmsStore(private val storeId: String, val dbProperties: DbProperties) : DataStore {
  override fun getId(): String = storeId
}

/** The JDBC URL of a store, the same URL without its parameters, and the database type it names. */
class DbProperties(val url: String, val type: DbType) {
  /** The URL cut at the type's parameter separator; null when it has none. */
  val urlWithoutParams: String?
    get() = type.startSeparator?.let { url.substringBefore(it) }
}
