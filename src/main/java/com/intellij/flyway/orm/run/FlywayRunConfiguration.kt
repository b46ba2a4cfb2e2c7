/*
 * Defines the Flyway run configuration. The Java launch parameters of
 * CommonJavaRunConfigurationParameters sit in plain fields, while Flyway settings live in the
 * FlywayConfigurationOptions object handled by the base class. Running creates a
 * FlywayRunProfileState, and editing opens FlywayConfigurationSettingsEditor. checkConfiguration
 * validates the options. clone copies both the base options and the local fields.
 */
package com.intellij.flyway.orm.run

import com.intellij.database.psi.DbPsiFacadeImpl
import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunConfigurationOptions
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.core.FlywayIcons
import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import java.util.LinkedHashMap
import javax.swing.Icon

class FlywayRunConfiguration(project: Project, factory: FlywayConfigurationFactory, name: String) :
  RunConfigurationBase<FlywayRunConfiguration>(project, factory, name), CommonJavaRunConfigurationParameters {
  companion object {
    const val DEFAULT_NAME = "Flyway Migrate"
  }
  /**
   * These launch parameters are held in fields rather than in myOptions, which is why clone copies
   * each one by hand.
   */
  private var vmParameters: String? = null
  private var alternativeJrePathEnabled = false
  private var alternativeJrePath: String? = null
  /**
   * No main class or package belongs to this configuration, so both report null.
   */
  override fun getRunClass(): String? {
    return null
  }

  override fun getPackage(): String? {
    return null
  }

  private var programParameters: String? = null
  private var workingDirectory: String? = null

  override fun setVMParameters(value: String?) {
    vmParameters = value
  }

  override fun getVMParameters(): String? {
    return vmParameters

  }

  override fun isAlternativeJrePathEnabled(): Boolean {
    return alternativeJrePathEnabled
  }

  override fun setAlternativeJrePathEnabled(enabled: Boolean) {
    alternativeJrePathEnabled = enabled
  }

  override fun getAlternativeJrePath(): String? {
    return alternativeJrePath
  }

  override fun setAlternativeJrePath(path: String?) {
    alternativeJrePath = path
  }

  override fun setProgramParameters(value: String?) {
    programParameters = value
  }

  override fun getProgramParameters(): String? {
    return programParameters
  }

  override fun setWorkingDirectory(value: String?) {
    workingDirectory = value
  }

  override fun getWorkingDirectory(): String? {
    return workingDirectory
  }

  /**
   * A LinkedHashMap keeps variables in insertion order; setEnvs stores the caller's map itself,
   * not a copy.
   */
  private var envs: MutableMap<String, String> = LinkedHashMap()
  override fun setEnvs(envs: MutableMap<String, String>) {
    this.envs = envs
  }

  override fun getEnvs(): MutableMap<String, String> {
    return envs
  }

  private var passParentEnvs = false
  override fun setPassParentEnvs(passParentEnvs: Boolean) {
    this.passParentEnvs = passParentEnvs
  }

  override fun isPassParentEnvs(): Boolean {
    return passParentEnvs
  }

  /**
   * The cast holds because getOptionsClass names FlywayConfigurationOptions as the options type.
   */
  val myOptions: FlywayConfigurationOptions
    get() = super.getOptions() as FlywayConfigurationOptions

  public override fun clone(): FlywayRunConfiguration {
    val clone = FlywayRunConfiguration(project, factory as FlywayConfigurationFactory, name)
    // This copies the base options; the fields set after it lie outside them.
    clone.doCopyOptionsFrom(this)
    clone.vmParameters = vmParameters
    clone.alternativeJrePathEnabled = alternativeJrePathEnabled
    clone.alternativeJrePath = alternativeJrePath
    clone.programParameters = programParameters
    clone.workingDirectory = workingDirectory
    // A fresh map, so changes to the clone's environment do not reach this configuration.
    clone.envs = LinkedHashMap(envs)
    clone.passParentEnvs = passParentEnvs
    return clone
  }

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState {
    return FlywayRunProfileState(environment, this)
  }

  override fun checkConfiguration() {
    super.checkConfiguration()
    val options = myOptions
    // The first failing check is thrown, in this order: no directory, then duplicate directories,
    // then a missing data source.
    if (options.directories.isEmpty()) {
      throw RuntimeConfigurationError(JpaModelBundle.message("field.required", JpaModelBundle.message("directory")))
    }
    // Two entries with the same module name and path, e.g. two copies of module app with path
    // db/migration, shrink the distinct list from 2 to 1 and raise the error.
    if (options.directories.distinct().size < options.directories.size) {
      throw RuntimeConfigurationError(FlywayResourceBundle.message("duplicate.directories"))
    }
    // A blank id and an id naming no data source known to the project both get the same
    // required-field message.
    if (options.dataSourceId.isNullOrBlank() || DbPsiFacadeImpl.getInstance(project).findDataSource(options.dataSourceId) == null) {
      throw RuntimeConfigurationError(JpaModelBundle.message("field.required", JpaModelBundle.message("db.connection")))
    }
  }

  override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> {
    return FlywayConfigurationSettingsEditor(this)
  }

  override fun getOptionsClass(): Class<out RunConfigurationOptions> {
    return FlywayConfigurationOptions::class.java
  }

  override fun getIcon(): Icon {
    return FlywayIcons.Flyway
  }
}
