/*
 * Keeps, per data source id, the script states read over JDBC from Flyway's schema history table,
 * so that a script file can be looked up by name. refresh replaces or drops a data source's entry,
 * clear drops it, and getScriptState only reads it.
 */
package com.intellij.flyway.core.history

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.psi.DbPsiFacade
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.javaee.jpa.jpb.model.db.DataStoreUtils
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.sql.DriverManager
import java.sql.SQLException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

/**
 * The migration history of each data source: the script states read from Flyway's schema history
 * table (flyway_schema_history, or the config's table) over JDBC.
 */
@Service(Service.Level.PROJECT)
class FlywayHistoryStateService(private val project: Project) {
  /**
   * Data source id to script name to state. Each inner map is built whole before it is put, so a
   * reader sees the old history or the new one, never a half-read one.
   */
  private val states = ConcurrentHashMap<String, Map<String, FlywayScriptState>>()

  /** Reads the history of the data source again; a data source that can't be read keeps no history. */
  fun refresh(dataSourceId: String, config: FlywayProjectConfigs) {
    val dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId)
    val localDataSource = dataSource?.let { DataSourceFun.getLocalDataSource(it) }
    val url = localDataSource?.url
    // A data source that is not found, or has no local URL, loses its history here.
    if (url == null) {
      states.remove(dataSourceId)
      return
    }
    val properties = Properties()
    localDataSource.username?.let { properties["user"] = it }
    DataStoreUtils.getDataSourcePassword(project, localDataSource, false)?.let { properties["password"] = it.toString() }
    // Example: with no defaultSchema and schemas ", app, audit", the blank first entry is skipped
    // and " app" is trimmed to "app".
    val schema = config.defaultSchema ?: config.schemas?.split(',')?.firstOrNull { it.isNotBlank() }?.trim()
    // Each part is double-quoted, giving "app"."flyway_schema_history"; with no schema, only the
    // quoted table is used.
    val table = listOfNotNull(schema, config.table).joinToString(".") { quote(it) }
    try {
      DriverManager.getConnection(url, properties).use { connection ->
        connection.createStatement().use { statement ->
          statement.executeQuery("select script, success from $table order by installed_rank").use { rows ->
            val scripts = LinkedHashMap<String, FlywayScriptState>()
            while (rows.next()) {
              // Rows come in installed_rank order into a LinkedHashMap, so when a script name
              // repeats, the later row's state wins while the key keeps its first position.
              scripts[rows.getString(1)] = if (rows.getBoolean(2)) FlywayScriptState.SUCCESS else FlywayScriptState.ERROR
            }
            states[dataSourceId] = scripts
          }
        }
      }
    }
    catch (e: SQLException) {
      LOG.warn("Cannot read the Flyway history of $url: ${e.message}")
      // A failed read drops the old history rather than keeping a stale one.
      states.remove(dataSourceId)
    }
  }

  fun clear(dataSourceId: String) {
    states.remove(dataSourceId)
  }

  /** The state of the script with this file name (scripts in subfolders are recorded by name too). */
  fun getScriptState(fileName: String, dataSourceId: String): FlywayScriptState? {
    val scripts = states[dataSourceId] ?: return null
    // An exact match comes first; otherwise the first recorded script whose last path segment
    // equals the name answers, so "sub/V1__a.sql" answers for "V1__a.sql".
    return scripts[fileName] ?: scripts.entries.firstOrNull { it.key.substringAfterLast('/') == fileName }?.value
  }

  companion object {
    private val LOG = Logger.getInstance(FlywayHistoryStateService::class.java)

    @JvmStatic
    fun getInstance(project: Project): FlywayHistoryStateService = project.service()

    /**
     * Doubles each embedded double quote before wrapping the identifier: a"b becomes "a""b".
     */
    private fun quote(identifier: String): String = "\"" + identifier.replace("\"", "\"\"") + "\""
  }
}
