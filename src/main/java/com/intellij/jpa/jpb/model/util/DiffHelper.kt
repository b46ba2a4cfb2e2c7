package com.intellij.jpa.jpb.model.util

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.psi.DbPsiFacade
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.OrderEnumerator
import com.intellij.util.PathsList
import java.io.File
import java.util.jar.JarFile

/** What the migration tools (Flyway, Liquibase) of a project need to know of it. */
object DiffHelper {
  private const val FLYWAY_CLASS = "org/flywaydb/core/Flyway.class"

  /** Flyway is among the runtime libraries of the project. */
  @JvmStatic
  fun isFlywaySupported(project: Project): Boolean {
    val paths = PathsList()
    OrderEnumerator.orderEntries(project).librariesOnly().runtimeOnly().classes().collectPaths(paths)
    return paths.pathList.any { path ->
      val file = File(path)
      if (file.isDirectory) File(file, FLYWAY_CLASS).isFile
      else file.isFile && runCatching { JarFile(file).use { it.getEntry(FLYWAY_CLASS) != null } }.getOrDefault(false)
    }
  }

  /** The unique id of the project's data source with this URL (parameters included), or null. */
  @JvmStatic
  fun getDataSourceByUrl(project: Project, url: String): String? =
    DbPsiFacade.getInstance(project).dataSources.firstOrNull { DataSourceFun.getLocalDataSource(it)?.url == url }?.uniqueId
}
