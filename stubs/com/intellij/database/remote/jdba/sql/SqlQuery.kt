// Stand-in for the database plug-in's query: SQL text with named parameters (:NAME) and free ones
// (?), and how its result is read from the rows.
package com.intellij.database.remote.jdba.sql

import java.sql.ResultSet

class SqlQuery<R>(val sourceText: String, val displayName: String, private val fetcher: (ResultSet) -> R) {
  class Bound(val sql: String, val values: List<Any?>)

  fun fetch(rs: ResultSet): R = fetcher(rs)

  /**
   * The text with each :NAME and ? turned into a JDBC mark, and the values in mark order. A named
   * parameter missing from the map is an error; quoted text and :: casts are left alone.
   */
  fun bind(named: Map<String, Any?>, free: List<Any?> = emptyList()): Bound {
    val sql = StringBuilder()
    val values = ArrayList<Any?>()
    var freeIndex = 0
    var i = 0
    val text = sourceText
    while (i < text.length) {
      val c = text[i]
      when {
        c == '\'' -> {
          val end = text.indexOf('\'', i + 1).let { if (it < 0) text.length - 1 else it }
          sql.append(text, i, end + 1)
          i = end + 1
        }
        c == ':' && i + 1 < text.length && text[i + 1] == ':' -> {
          sql.append("::")
          i += 2
        }
        c == ':' && i + 1 < text.length && (text[i + 1].isLetter() || text[i + 1] == '_') -> {
          var end = i + 1
          while (end < text.length && (text[end].isLetterOrDigit() || text[end] == '_')) end++
          val name = text.substring(i + 1, end)
          require(named.containsKey(name)) { "No value for the parameter $name of $displayName" }
          values.add(named[name])
          sql.append('?')
          i = end
        }
        c == '?' -> {
          require(freeIndex < free.size) { "Too few free parameters for $displayName" }
          values.add(free[freeIndex++])
          sql.append('?')
          i++
        }
        else -> {
          sql.append(c)
          i++
        }
      }
    }
    return Bound(sql.toString(), values)
  }

  companion object {
    /** A query whose result is the list of its rows, each read by the mapper. */
    fun <T> rows(sourceText: String, displayName: String, mapper: (ResultSet) -> T): SqlQuery<List<T>> =
      SqlQuery(sourceText, displayName) { rs -> buildList { while (rs.next()) add(mapper(rs)) } }
  }
}
