// Stand-in for the database plug-in's query context of an introspector: named query parameters
// and the running of queries in a transaction, in packs of rows.
package com.intellij.database.introspection.query

import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.sql.SqlQuery

abstract class IntrospectionQueryContext(@Suppress("unused") private val introspector: DBIntrospector) {
  private val parameters = LinkedHashMap<String, Any?>()

  fun setQueryParameter(name: String, value: Any?) {
    parameters[name] = value
  }

  fun getParametersMap(): MutableMap<String, Any?> = parameters

  /** May change the SQL text before it runs; true when it did. */
  open fun queryPostPreprocess(buf: StringBuilder): Boolean = false

  fun <X> performQuery(transaction: DBTransaction, query: SqlQuery<X>): X = performQuery(transaction, query, null)

  /** Named parameters given here win over the context's; free parameters fill the "?" marks in order. */
  fun <X> performQuery(transaction: DBTransaction, query: SqlQuery<X>, namedParameters: Map<String, Any?>?, vararg freeParameters: Any): X {
    val all = LinkedHashMap(parameters)
    namedParameters?.let { all.putAll(it) }
    val bound = query.bind(all, freeParameters.toList())
    val buf = StringBuilder(bound.sql)
    queryPostPreprocess(buf)
    return transaction.runQuery(query, buf.toString(), bound.values, null, null)
  }

  fun <R> performQueryForList(transaction: DBTransaction, query: SqlQuery<out Iterable<R>>, namedParameters: Map<String, Any?>?, packSize: Int): List<R> =
    performQuery(transaction, query, namedParameters).toList()

  fun <X> performQueryHandleEachRow(transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, packSize: Int, action: (X) -> Unit) =
    performQueryHandleEachRow(transaction, query, null, packSize, action)

  fun <X> performQueryHandleEachRow(transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, namedParameters: Map<String, Any?>?, packSize: Int, action: (X) -> Unit) =
    performQueryHandleEachPack(transaction, query, namedParameters, packSize) { pack -> pack.forEach(action) }

  fun <X> performQueryHandleEachPack(transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, packSize: Int, action: (Iterable<X>) -> Unit) =
    performQueryHandleEachPack(transaction, query, null, packSize, action)

  fun <X> performQueryHandleEachPack(transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, namedParameters: Map<String, Any?>?, packSize: Int, action: (Iterable<X>) -> Unit) {
    performQuery(transaction, query, namedParameters).chunked(packSize).forEach(action)
  }
}
