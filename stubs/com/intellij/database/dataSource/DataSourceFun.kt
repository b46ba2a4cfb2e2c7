// Stand-in for the database plug-in's data source helpers.
package com.intellij.database.dataSource

import com.intellij.database.psi.DbDataSource

object DataSourceFun {
  @JvmStatic
  fun getLocalDataSource(dataSource: DbDataSource): LocalDataSource? = dataSource.delegate
}

val DbDataSource.localDataSource: LocalDataSource?
  get() = DataSourceFun.getLocalDataSource(this)
