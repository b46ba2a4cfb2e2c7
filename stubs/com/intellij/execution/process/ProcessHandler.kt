// Stand-in for the IDE host's handle of a running process: tells its listeners of its start, its
// output and its end.
package com.intellij.execution.process

import com.intellij.openapi.util.Key
import java.util.concurrent.CopyOnWriteArrayList

open class ProcessHandler {
  private val listeners = CopyOnWriteArrayList<ProcessListener>()
  var isStartNotified: Boolean = false
    private set
  var isProcessTerminated: Boolean = false
    private set

  fun addProcessListener(listener: ProcessListener) {
    listeners.add(listener)
  }

  fun startNotify() {
    if (isStartNotified) return
    isStartNotified = true
    listeners.forEach { it.startNotified() }
  }

  fun notifyTextAvailable(text: String, outputType: Key<*>) {
    listeners.forEach { it.onTextAvailable(text, outputType) }
  }

  fun destroyProcess() {
    if (isProcessTerminated) return
    isProcessTerminated = true
    listeners.forEach { it.processTerminated() }
  }
}
