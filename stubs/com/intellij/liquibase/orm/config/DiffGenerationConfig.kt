// Stand-in for the Liquibase-ORM plug-in's settings of diff generation (project service): only the
// directory last chosen for Flyway migrations.
package com.intellij.liquibase.orm.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class DiffGenerationConfig {
  var flywayDirectory: String? = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DiffGenerationConfig = project.getService(DiffGenerationConfig::class.java)
  }
}
