// Stand-in for the JPA plug-in's data source updater: refreshes every data source of the project.
package com.intellij.javaee.jpa.jpb.model.db.listener

import com.intellij.database.psi.DbPsiFacade
import com.intellij.javaee.jpa.jpb.model.db.refreshDataSource
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class DataSourceUpdater(private val project: Project) {
  fun updateDataSources() {
    DbPsiFacade.getInstance(project).dataSources.forEach { project.refreshDataSource(it.uniqueId) }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DataSourceUpdater? = project.getService(DataSourceUpdater::class.java)
  }
}
