// Stand-in for the database plug-in's transaction: a JDBC connection on which prepared statements
// run with their values bound as parameters.
package com.intellij.database.layoutedQueries

import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import java.sql.Connection
import java.sql.SQLException

class DBTransaction(val connection: Connection) {
  fun <R> runQuery(query: SqlQuery<R>, sql: String, parameters: List<Any?>, maxRows: Int?, timeoutSeconds: Int?): R {
    try {
      connection.prepareStatement(sql).use { statement ->
        maxRows?.let { statement.maxRows = it }
        timeoutSeconds?.let { statement.queryTimeout = it }
        parameters.forEachIndexed { i, value -> statement.setObject(i + 1, value) }
        statement.executeQuery().use { return query.fetch(it) }
      }
    }
    catch (e: SQLException) {
      throw DBException(e.message, e.errorCode, sql, e)
    }
  }
}
