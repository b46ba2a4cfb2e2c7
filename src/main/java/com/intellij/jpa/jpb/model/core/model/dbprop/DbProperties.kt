package com.intellij.jpa.jpb.model.core.model.dbprop

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType

/** The connection properties of a database: its type, JDBC URL and user. */
open class DbProperties(val type: DbType, val url: String? = null, val user: String? = null) {
  /** The URL without its `?`/`;` parameters. */
  val urlWithoutParams: String?
    get() = url?.substringBefore('?')?.substringBefore(';')
}

/** Properties of a database type only, with no connection: SQL is written for the type. */
class MockDbProperties(type: DbType) : DbProperties(type)
