/*
 * Refreshes data sources after a Maven task ends that ran a Flyway or Liquibase goal able to
 * change a database schema; taskStarted does nothing.
 */
package com.intellij.jpb.maven

import com.intellij.javaee.jpa.jpb.model.db.listener.DataSourceUpdater
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpb.maven.action.TaskExecutionDescriptor
import com.intellij.openapi.project.Project

class MavenSyncAfterUpdateListener(val project: Project) : MavenTaskListener {

    override fun taskStarted(goals: List<String>) {
    }

    override fun taskEnded(descriptor: TaskExecutionDescriptor) {
        // An exit code of -1 skips the refresh, and only Ultimate builds go on.
        if (descriptor.exitCode != -1 && JpaUtils.isUltimate()) {
            // A goal such as "org.liquibase:liquibase-maven-plugin:update" matches both the plugin
            // prefix and a listed suffix.
            val isUpdateTask = descriptor.goals.any { goal -> (goal.startsWith("org.flywaydb:flyway-maven-plugin") || goal.startsWith("org.liquibase:liquibase-maven-plugin")) && UPDATE_TASKS_NAMES.any { goal.endsWith(it) } }
            if (isUpdateTask) {
                DataSourceUpdater.getInstance(project)?.updateDataSources()
            }
        }
    }

    companion object {
        val UPDATE_TASKS_NAMES: List<String> = listOf(":update", ":migrate", ":clean")
    }

}
