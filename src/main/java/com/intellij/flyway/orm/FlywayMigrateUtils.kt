/*
 * Finds or creates a Flyway run configuration that matches a project's migration locations and
 * data source, fills in whatever options it lacks, and then runs it or lets the user pick.
 * getRunConfigurationSettings produces the list that runSettingsOrOfferToChoose consumes, and both
 * act on the project's RunManager. A new configuration is registered and selected only when both
 * locations and a data source id are known.
 */
package com.intellij.flyway.orm

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.EditConfigurationsDialog
import com.intellij.execution.impl.ProjectRunConfigurationConfigurable
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.orm.run.FlywayConfigurationOptions.FlywayDirectory
import com.intellij.flyway.orm.run.FlywayConfigurationType
import com.intellij.flyway.orm.run.FlywayRunConfiguration
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

object FlywayMigrateUtils {

  fun getRunConfigurationSettings(project: Project, module: Module?, configs: FlywayProjectConfigs?, dataSourceId: String?): List<RunnerAndConfigurationSettings> {
    val type = ConfigurationTypeUtil.findConfigurationType(FlywayConfigurationType::class.java)
    // The comma-separated locations string is split and trimmed, so "db/a, db/b" becomes ["db/a",
    // "db/b"].
    val locations = configs?.locations?.split(",")?.map { it.trim() }

    val manager = RunManager.getInstance(project)
    val settings = mutableListOf<RunnerAndConfigurationSettings>()

    // Stored configurations are searched only when there is something to match on. Each candidate
    // needs non-empty directories and a data source id.
    if (locations != null || dataSourceId != null) {
      for (setting in manager.allSettings) {
        if (setting.type != type) {
          continue
        }

        val configuration = setting.configuration as FlywayRunConfiguration
        val options = configuration.myOptions
        if (options.directories.isEmpty() || options.dataSourceId == null) {
          continue
        }

        if (locations != null) {
          // With locations, the directory count must equal the number of locations and each
          // directory path must appear among them. So {db/a, db/b} matches the example above, but
          // {db/a} does not.
          if (options.directories.size != locations.size) {
            continue
          }
          if (!options.directories.all { dir -> locations.any { it == dir.path } }) {
            continue
          }
        }
        if (dataSourceId != null && options.dataSourceId != dataSourceId) {
          continue
        }
        settings += setting
      }
    }

    // With no match, the new configuration takes the first unused name. For profile "dev" the
    // names tried are "Flyway Migrate [dev]", then "Flyway Migrate [dev] 1", and so on.
    if (settings.isEmpty()) {
      // pick the first free name: "Flyway Migrate", "Flyway Migrate 1", ...
      val id = configs?.profile?.let { " [$it]" } ?: ""
      for (index in 0..100) {
        val name = "Flyway Migrate$id" + if (index == 0) "" else " $index"
        val setting = manager.findConfigurationByTypeAndName(type, name)
        if (setting == null) {
          settings.add(manager.createConfiguration(name, type.configurationFactories.single()))
          // Without both locations and a data source, the created configuration stays unregistered
          // with the manager.
          if (locations != null && dataSourceId != null) {
            manager.addConfiguration(settings[0])
          }
          break
        }
      }
    }

    if (locations != null && dataSourceId != null) {
      manager.selectedConfiguration = settings[0]
    }

    val configuration = settings[0].configuration as FlywayRunConfiguration
    val options = configuration.myOptions

    // Only the first setting is filled in. Values it already has are kept, except
    // baselineOnMigrate, which the project configs override when they set it. configs!! holds
    // because locations is non-null only when configs is.
    options.directories = options.directories.takeIf { it.isNotEmpty() }
                          ?: locations?.map { FlywayDirectory(configs!!.moduleName, it) }?.takeIf { it.isNotEmpty() } ?: mutableListOf()
    options.dataSourceId = options.dataSourceId ?: dataSourceId
    options.schemas = options.schemas ?: (configs?.schemas ?: configs?.schema)
    options.baselineOnMigrate = configs?.baselineOnMigrate ?: options.baselineOnMigrate
    options.module = options.module ?: module?.name
    return settings
  }

  /**
   * An empty list does nothing. A single setting runs at once with the default Run executor, and
   * several open the edit dialog with the first one preselected.
   */
  fun runSettingsOrOfferToChoose(project: Project, settings: List<RunnerAndConfigurationSettings>) {
    if (settings.isEmpty()) {
      return
    }

    if (settings.size == 1) {
      ProgramRunnerUtil.executeConfiguration(settings.first(), DefaultRunExecutor.getRunExecutorInstance())
    }
    else {
      val conf = object : ProjectRunConfigurationConfigurable(project) {
        override fun getInitialSelectedConfiguration(): RunnerAndConfigurationSettings? {
          return settings[0]
        }
      }
      EditConfigurationsDialog(project, conf, null).show()
    }
  }
}
