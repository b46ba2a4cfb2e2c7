// Stand-in for the manager that tells listeners of external-system (Gradle) task runs; a listener
// is dropped when its parent disposable is disposed.
package com.intellij.openapi.externalSystem.service.notification

import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.Disposable
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

class ExternalSystemProgressNotificationManager private constructor() {
  private val listeners = CopyOnWriteArrayList<ExternalSystemTaskNotificationListener>()

  fun addNotificationListener(listener: ExternalSystemTaskNotificationListener, parentDisposable: Disposable): Boolean {
    listeners += listener
    Disposer.register(parentDisposable) { listeners -= listener }
    return true
  }

  fun onTaskOutput(id: ExternalSystemTaskId, text: String, outputType: ProcessOutputType) = listeners.forEach { it.onTaskOutput(id, text, outputType) }

  /**
   * No method here reaches a listener's onEnd, which IntelliJ sends when each task run ends.
   */
  fun onSuccess(projectPath: String, id: ExternalSystemTaskId) = listeners.forEach { it.onSuccess(projectPath, id) }

  companion object {
    private val INSTANCE = ExternalSystemProgressNotificationManager()

    @JvmStatic
    fun getInstance(): ExternalSystemProgressNotificationManager = INSTANCE
  }
}
