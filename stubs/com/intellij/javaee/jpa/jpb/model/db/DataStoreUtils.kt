// Stand-in for the JPA plug-in's data store helpers: the password of a data source and its
// refresh. The passwords are those the host put in its password store from a setting.
@file:JvmName("DataStoreUtilsKt")
package com.intellij.javaee.jpa.jpb.model.db

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

object DataStoreUtils {
  private val passwords = ConcurrentHashMap<String, String>()

  /** Stores the password of a data source, as the IDE's password store would. */
  @JvmStatic
  fun setDataSourcePassword(dataSource: LocalDataSource, password: String) {
    passwords[dataSource.uniqueId] = password
  }

  @JvmStatic
  fun getDataSourcePassword(project: Project, dataSource: LocalDataSource, askIfMissing: Boolean): CharSequence? = passwords[dataSource.uniqueId]
}

/** Asks the data source to be read again; this host keeps no database model, so it only counts the refreshes. */
fun Project.refreshDataSource(dataSourceId: String) {
  DataSourceRefreshes.count.merge(dataSourceId, 1, Int::plus)
}

object DataSourceRefreshes {
  @JvmField
  val count: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
}
