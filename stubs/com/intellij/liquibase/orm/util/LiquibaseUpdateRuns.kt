// Stand-in for the Liquibase-ORM plug-in's "Liquibase Update" run configurations: the one that
// matches a change log and a data source is found or made; running it needs the plug-in's runner,
// which this host does not have.
package com.intellij.liquibase.orm.util

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.EditConfigurationsDialog
import com.intellij.execution.impl.ProjectRunConfigurationConfigurable
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

/** Where a Liquibase update reads its change log and which database it updates, as a configuration file gives them. */
interface LiquibaseConfig {
  val rootChangelogPath: String
  val url: String?
}

/** What an update runs with: the data source (its id), the change log file and the configuration they come from. */
data class LiquibaseUpdateContextData(val dataSource: String?, val changeLogFile: VirtualFile?, val config: LiquibaseConfig)

object LiquibaseUpdateConfigurationType : ConfigurationType {
  override fun getDisplayName(): String = "Liquibase Update"
  override fun getConfigurationTypeDescription(): String = "Liquibase update of a database"
  override fun getIcon(): Icon? = null
  override fun getId(): String = "LiquibaseUpdateConfigurationType"

  private val factory = object : ConfigurationFactory(this) {
    override fun createTemplateConfiguration(project: Project): RunConfiguration = LiquibaseUpdateRunConfiguration(project, this, "")
  }

  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)
}

class LiquibaseUpdateRunConfiguration(project: Project, factory: ConfigurationFactory, name: String) :
  RunConfigurationBase<Any>(project, factory, name) {
  var changeLogPath: String? = null
  var dataSourceId: String? = null

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState =
    throw ExecutionException("Liquibase Update of $changeLogPath needs the Liquibase plug-in's runner, which this host does not have", null)

  override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> = throw UnsupportedOperationException("no editor on this host")

  override fun clone(): RunConfiguration = LiquibaseUpdateRunConfiguration(project, factory, name).also {
    it.changeLogPath = changeLogPath
    it.dataSourceId = dataSourceId
  }
}

/**
 * The project's Liquibase Update configurations of the change log and data source; when none, a new
 * one for them, added and selected. Null when the change log file is not found.
 */
fun getRunConfigurationSettings(project: Project, data: LiquibaseUpdateContextData): List<RunnerAndConfigurationSettings>? {
  val changeLogPath = data.changeLogFile?.path ?: return null
  val manager = RunManager.getInstance(project)
  val existing = manager.allSettings.filter {
    val configuration = it.configuration as? LiquibaseUpdateRunConfiguration
    configuration != null && configuration.changeLogPath == changeLogPath && configuration.dataSourceId == data.dataSource
  }
  if (existing.isNotEmpty()) return existing
  var name = "Liquibase Update"
  var index = 1
  while (manager.findConfigurationByTypeAndName(LiquibaseUpdateConfigurationType, name) != null) name = "Liquibase Update ${index++}"
  val settings = manager.createConfiguration(name, LiquibaseUpdateConfigurationType.configurationFactories.single())
  (settings.configuration as LiquibaseUpdateRunConfiguration).apply {
    this.changeLogPath = changeLogPath
    dataSourceId = data.dataSource
  }
  manager.addConfiguration(settings)
  manager.selectedConfiguration = settings
  return listOf(settings)
}

/** One configuration runs at once; several open the run configurations dialog on the first. */
fun runSettingsOrOfferToChoose(project: Project, settings: List<RunnerAndConfigurationSettings>) {
  when (settings.size) {
    0 -> return
    1 -> ProgramRunnerUtil.executeConfiguration(settings.single(), DefaultRunExecutor.getRunExecutorInstance())
    else -> EditConfigurationsDialog(project, object : ProjectRunConfigurationConfigurable(project) {
      override fun getInitialSelectedConfiguration(): RunnerAndConfigurationSettings = settings[0]
    }, null).show()
  }
}
