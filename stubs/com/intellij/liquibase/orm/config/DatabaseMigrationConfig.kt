// Stand-in for the Liquibase-ORM plug-in's project settings of migrations: the directory last chosen.
package com.intellij.liquibase.orm.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class DatabaseMigrationConfig {
  class State {
    var lastSelectedDirectory: String? = null
  }

  val state: State = State()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DatabaseMigrationConfig = project.getService(DatabaseMigrationConfig::class.java)
  }
}
