// Stand-in for the Jupyter plug-in's execution manager of a notebook: runs the tasks one after
// another in its kernel. The kernel here is a python3 process per task, which prints to the task's
// callbacks; a task whose code fails fails with the kernel's error.
package com.intellij.jupyter.core.executor

import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

class JupyterExecutionManager private constructor(val notebook: JupyterNotebookFile) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  private val kernel = Mutex()

  fun submitTask(task: JupyterExecutionTask): Deferred<Unit> = scope.async {
    kernel.withLock {
      val process = ProcessBuilder(System.getProperty("jupyter.kernel.python", "python3"), "-u", "-c", task.getCode()).start()
      val errors = StringBuilder()
      val stderr = Thread {
        process.errorStream.bufferedReader().lineSequence().forEach { line ->
          errors.appendLine(line)
          task.callbacks.forEach { it.onOutput(line + "\n", true) }
        }
      }.apply { start() }
      process.inputStream.bufferedReader().lineSequence().forEach { line -> task.callbacks.forEach { it.onOutput(line + "\n", false) } }
      stderr.join()
      val exitCode = process.waitFor()
      if (exitCode != 0) throw JupyterExecutionException(errors.lines().lastOrNull { it.isNotBlank() } ?: "exit code $exitCode")
    }
  }

  companion object {
    private val managers = ConcurrentHashMap<String, JupyterExecutionManager>()

    @JvmStatic
    fun getInstanceOrCreate(project: Project, notebook: JupyterNotebookFile): JupyterExecutionManager =
      managers.computeIfAbsent(project.name + ":" + notebook.file.path) { JupyterExecutionManager(notebook) }
  }
}

class JupyterExecutionException(message: String) : Exception(message)
