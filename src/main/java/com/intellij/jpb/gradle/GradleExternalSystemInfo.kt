/*
 * Answers external-system queries for Gradle: the root project's version for a module, and the
 * build command behind a Gradle run configuration. The version comes from the module's recorded
 * root project path, looked up in the project's external project data cache; a module with no
 * recorded path gives null.
 */
package com.intellij.jpb.gradle

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.jpa.jpb.model.core.es.BuildSystem
import com.intellij.jpa.jpb.model.core.es.CommandInfo
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.jpa.jpb.model.core.es.PluginInfo
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager
import com.intellij.openapi.module.Module
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration
import org.jetbrains.plugins.gradle.service.project.data.ExternalProjectDataCache

internal class GradleExternalSystemInfo : ExternalSystemInfo {
    override fun getVersion(module: Module): String? {
        val gradleProjectPath =
            ExternalSystemModulePropertyManager.getInstance(module).getRootProjectPath() ?: return null
        val externalProjectDataCache = ExternalProjectDataCache.getInstance(module.project)
        return externalProjectDataCache.getRootExternalProject(gradleProjectPath)?.version
    }

    override fun getPlugins(module: Module, needConfigs: Boolean): List<PluginInfo> {
        return emptyList()
    }

    override fun getCommandInfo(executionEnvironment: ExecutionEnvironment): CommandInfo? {
        val runProfile = executionEnvironment.runProfile
        if (runProfile !is GradleRunConfiguration) return null
        // Only the first task on the command line is reported, so for tasks "clean build" the name
        // is "clean"; no tasks or an unnamed first task gives null.
        val task = runProfile.commandLine.tasks.tasks.firstOrNull() ?: return null
        val taskName = task.name ?: return null
        return CommandInfo(BuildSystem.GRADLE, taskName, emptyList())
    }
}
