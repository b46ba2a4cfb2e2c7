/*
 * Extension point through which run configurations describe their Flyway context: getInfo returns
 * modules, active profiles and flags, or null when a run is not Flyway-related. The listener uses
 * the first non-null result.
 */
package com.intellij.flyway.core.run

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

interface FlywayRunConfigurationInfoProvider {

  fun getInfo(env: ExecutionEnvironment): FlywayRunConfigurationInfo?

  data class FlywayRunConfigurationInfo(
    val project: Project,
    val modules: List<Module>,
    val activeProfiles: List<String>?,
    val isForceEnabled: Boolean = false,
    val isClean: Boolean = false)

  companion object {
    internal val EP_NAME: ExtensionPointName<FlywayRunConfigurationInfoProvider> = ExtensionPointName.create("com.intellij.flyway.flywayRunConfigurationInfoProvider")
  }
}
