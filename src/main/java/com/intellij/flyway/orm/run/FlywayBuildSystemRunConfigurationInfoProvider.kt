/*
 * Decides whether a Maven or Gradle run started through an external build system is a Flyway task,
 * and if so builds Flyway run info for it. It reads the command info for the environment, then
 * matches substrings of the command to tell a clean task from migrate, undo, baseline or repair;
 * any other command yields null. Modules come from the command info, or from every project module
 * when that list is empty.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.core.run.FlywayRunConfigurationInfoProvider
import com.intellij.jpa.jpb.model.core.es.BuildSystem
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.openapi.project.ProjectUtil

class FlywayBuildSystemRunConfigurationInfoProvider : FlywayRunConfigurationInfoProvider {
    override fun getInfo(env: ExecutionEnvironment): FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo? {
        val systemInfo = ExternalSystemInfo.getCommandInfo(env) ?: return null
        val clean = when (systemInfo.buildSystem) {
            BuildSystem.MAVEN -> {
                systemInfo.command.let {
                    // A Maven command must mention flyway at all, so "flyway:clean" goes on to the
                    // goal checks while a bare "clean" returns null.
                    if (!it.contains("flyway")) return null
                    when {
                        // The non-clean goals are tested before clean, so a command such as
                        // "flyway:clean flyway:migrate" is treated as not clean.
                        it.contains(":migrate") || it.contains(":undo") || it.contains(":baseline") || it.contains(":repair") -> false
                        it.contains(":clean") -> true
                        else -> return null
                    }
                }
            }
            BuildSystem.GRADLE -> {
                systemInfo.command.let {
                    when {
                        it.contains("flywayMigrate") || it.contains("flywayUndo") || it.contains("flywayBaseline") || it.contains("flywayRepair") -> false
                        it.contains("flywayClean") -> true
                        else -> return null
                    }
                }
            }
        }
        val project = env.project
        // The data source is left null and the run is forced enabled.
        return FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo(project, systemInfo.modules.takeIf { it.isNotEmpty() }
                                                                                      ?: ProjectUtil.getModules(project).toList(), null, isForceEnabled = true, isClean = clean)
    }
}
