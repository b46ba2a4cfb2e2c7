package com.intellij.jpa.jpb.model.core.model.dbprop

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType

/** The connection properties of a database: its type, JDBC URL and user. */
open class DbProperties(val type: DbType, val url: String? = null, val user: String = "") {
  /**
   * The URL cut at the type's parameter separator, looked for from the start of the URL's path (DB2's `:` also
   * stands before the port); the whole URL when the type has none; null without URL.
   */
  val urlWithoutParams: String?
    get() = url?.let { u ->
      val path = u.indexOf('/', u.indexOf("//") + 2).coerceAtLeast(0)
      type.startSeparator?.let { u.indexOf(it, path).let { end -> if (end < 0) u else u.substring(0, end) } } ?: u
    }
}

/** Properties of a database type only, with no connection: SQL is written for the type. */
class MockDbProperties(type: DbType) : DbProperties(type)
