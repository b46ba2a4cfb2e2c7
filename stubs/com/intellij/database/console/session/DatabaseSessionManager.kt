// Stand-in for the database plug-in's sessions: one session per data source and name, kept for the run.
package com.intellij.database.console.session

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

class DatabaseSession(val project: Project, val dataSource: LocalDataSource, val name: String) {
  /** What the session connects to: its data source. */
  val connectionPoint: LocalDataSource
    get() = dataSource
}

object DatabaseSessionManager {
  private val sessions = ConcurrentHashMap<Triple<Project, LocalDataSource, String>, DatabaseSession>()

  @JvmStatic
  fun getSession(project: Project, dataSource: LocalDataSource, name: String): DatabaseSession =
    sessions.computeIfAbsent(Triple(project, dataSource, name)) { DatabaseSession(project, dataSource, name) }
}
