// Stand-in for the IDE host's execution manager: records the runs that are asked to restart.
package com.intellij.execution

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class ExecutionManager {
  val restarted: MutableList<ExecutionEnvironment> = CopyOnWriteArrayList()

  fun restartRunProfile(environment: ExecutionEnvironment) {
    restarted.add(environment)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ExecutionManager = project.service()
  }
}
