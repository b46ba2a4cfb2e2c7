package com.intellij.jpa.jpb.model.core.model.dbprop

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType

/** The connection properties of a database: its type, JDBC URL and user. */
open class DbProperties(val type: DbType, val url: String? = null, val user: String? = null) {
  /** The URL cut at the type's parameter separator (the whole URL when the type has none); null without URL. */
  val urlWithoutParams: String?
    get() = url?.let { u -> type.startSeparator?.let { u.substringBefore(it) } ?: u }
}

/** Properties of a database type only, with no connection: SQL is written for the type. */
class MockDbProperties(type: DbType) : DbProperties(type)
