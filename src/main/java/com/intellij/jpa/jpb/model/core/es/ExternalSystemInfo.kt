package com.intellij.jpa.jpb.model.core.es

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module

/**
 * What a build system (Maven, Gradle) knows of a module and of a run: the project version, the
 * build plugins with their configuration, and the goal or task a run executes. Implementations
 * are registered as com.intellij.jpa.jpb.model.externalSystemInfo.
 */
interface ExternalSystemInfo {
  fun getVersion(module: Module): String?

  fun getPlugins(module: Module, needConfigs: Boolean): List<PluginInfo>

  fun getCommandInfo(executionEnvironment: ExecutionEnvironment): CommandInfo?

  companion object {
    private val EP_NAME: ExtensionPointName<ExternalSystemInfo> = ExtensionPointName.create("com.intellij.jpa.jpb.model.externalSystemInfo")

    /** The version the first build system that knows the module gives. */
    fun getVersion(module: Module): String? = EP_NAME.extensionList.firstNotNullOfOrNull { it.getVersion(module) }

    /** The plugins of the module in all build systems. */
    fun getPlugins(module: Module, needConfigs: Boolean): List<PluginInfo> = EP_NAME.extensionList.flatMap { it.getPlugins(module, needConfigs) }

    /** The command of the run, from the build system that runs it. */
    fun getCommandInfo(executionEnvironment: ExecutionEnvironment): CommandInfo? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getCommandInfo(executionEnvironment) }
  }
}
