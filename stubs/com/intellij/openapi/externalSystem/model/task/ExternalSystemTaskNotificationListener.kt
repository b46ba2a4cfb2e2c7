// Stand-in for the listener of external-system (Gradle) task runs: their output and their end.
package com.intellij.openapi.externalSystem.model.task

import com.intellij.execution.process.ProcessOutputType

interface ExternalSystemTaskNotificationListener {
  fun onTaskOutput(id: ExternalSystemTaskId, text: String, processOutputType: ProcessOutputType) {}

  fun onSuccess(projectPath: String, id: ExternalSystemTaskId) {}

  fun onEnd(projectPath: String, id: ExternalSystemTaskId) {}
}
