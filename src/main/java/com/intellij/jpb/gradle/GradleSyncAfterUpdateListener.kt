/*
 * Triggers a data source update after an external system task succeeds and has run a database
 * migration task. Output lines are scanned per task id into idToTaskNames; onSuccess removes that
 * id's names and, if any matches UPDATE_TASKS_NAMES, queues the update, while onEnd discards the
 * entry in any case. Outside Ultimate, both the collection and the check are skipped.
 */
package com.intellij.jpb.gradle

import com.intellij.execution.process.ProcessOutputType
import com.intellij.javaee.jpa.jpb.model.db.listener.DataSourceUpdater
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.application.EDT
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.project.Project
import com.intellij.util.ui.update.DebouncedUpdates
import com.intellij.util.ui.update.UpdateQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class GradleSyncAfterUpdateListener(val project: Project, scope: CoroutineScope) :
    ExternalSystemTaskNotificationListener {
    val idToTaskNames = mutableMapOf<Long, MutableList<String>>()

    /**
     * Debounced by 700 ms with only the latest request run on the EDT, so back-to-back migrations
     * cause a single data source update.
     */
    private val updateDataSourcesQueue: UpdateQueue<Unit> = DebouncedUpdates.forScope(scope, QUEUE_NAME, 700)
        .withContext(Dispatchers.EDT)
        .runLatest {
            DataSourceUpdater.getInstance(project)?.updateDataSources()
        }

    override fun onSuccess(projectPath: String, id: ExternalSystemTaskId) {
        if (!JpaUtils.isUltimate()) return

        val taskNames = idToTaskNames.remove(id.id) ?: return

        if (taskNames.any { it in UPDATE_TASKS_NAMES }) {
            updateDataSourcesQueue.queue(Unit)
        }
    }

    override fun onEnd(projectPath: String, id: ExternalSystemTaskId) {
        idToTaskNames.remove(id.id)
    }

    // Collects the names of tasks executed by the external system task from lines like "> Task :name"
    override fun onTaskOutput(id: ExternalSystemTaskId, text: String, processOutputType: ProcessOutputType) {
        if (!JpaUtils.isUltimate()) return

        // An entry is created for every id that emits output, even with no task lines, and stays
        // until onSuccess or onEnd removes it.
        idToTaskNames.getOrPut(id.id) { ArrayList() }.apply {
            val stripText = text.trim()
            if (stripText.startsWith("> Task")) {
                // Drops the six-character "> Task" prefix, so "> Task :flywayMigrate" records
                // ":flywayMigrate".
                add(stripText.substring(6).trim())
            }
        }
    }

    companion object {
        private const val QUEUE_NAME = "GradleSyncAfterUpdateListenerUpdateDatabasesQueue"
        val UPDATE_TASKS_NAMES = listOf<String>(":update", ":flywayMigrate", ":flywayClean")
    }
}
