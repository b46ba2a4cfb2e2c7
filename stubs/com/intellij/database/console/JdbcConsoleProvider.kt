// Stand-in for the database plug-in's JDBC consoles: the console files open in the host, each on
// a data source.
package com.intellij.database.console

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

class JdbcConsole(val dataSource: LocalDataSource, val file: VirtualFile) {
  /** The session the console runs in, once attached to one. */
  var session: com.intellij.database.console.session.DatabaseSession? = null
}

object JdbcConsoleProvider {
  private val consoles = ConcurrentHashMap<VirtualFile, JdbcConsole>()

  @JvmStatic
  fun getConsole(project: Project, file: VirtualFile): JdbcConsole? = consoles[file]

  @JvmStatic
  fun openConsole(dataSource: LocalDataSource, file: VirtualFile): JdbcConsole = JdbcConsole(dataSource, file).also { consoles[file] = it }

  /** Makes the file a console of the session's data source. */
  @JvmStatic
  fun attachConsole(project: Project, session: com.intellij.database.console.session.DatabaseSession, file: VirtualFile): JdbcConsole =
    openConsole(session.dataSource, file).also { it.session = session }

  /** The console of the file while it is open; null for a file of no console. */
  @JvmStatic
  fun getValidConsole(project: Project, file: VirtualFile?): JdbcConsole? = file?.let { consoles[it] }
}
