/*
 * Supplies run info when the launched profile is a FlywayRunConfiguration, and returns null for
 * any other profile.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.core.run.FlywayRunConfigurationInfoProvider
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.ProjectUtil

class FlywayMigrateRunConfigurationInfoProvider : FlywayRunConfigurationInfoProvider {
  override fun getInfo(env: ExecutionEnvironment): FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo? {
    val config = env.runProfile as? FlywayRunConfiguration ?: return null
    val moduleName = config.myOptions.module
    val project = config.project

    // A module name in the options selects only that module, and a name that matches no project
    // module makes getInfo return null. With no name, every project module is used.
    fun getSelectedModules(): List<Module>? {
      if (moduleName != null) {
        val module = ProjectUtil.getModules(project).firstOrNull { it.name == moduleName } ?: return null
        return listOf(module)
      }
      return ProjectUtil.getModules(project).toList()
    }

    val modules = getSelectedModules() ?: return null
    return FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo(project, modules, null, isForceEnabled = true)
  }
}
