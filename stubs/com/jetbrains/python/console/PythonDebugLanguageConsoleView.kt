// Stand-in for the Python plug-in's debug console: shows the text of the process it is attached to.
package com.jetbrains.python.console

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.util.Key

class PythonDebugLanguageConsoleView : ExecutionConsole {
  private val text = StringBuffer()
  var isInitialized: Boolean = false
    private set

  val output: String get() = text.toString()

  fun attachToProcess(processHandler: ProcessHandler) {
    processHandler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        this@PythonDebugLanguageConsoleView.text.append(event.text)
      }
    })
  }

  fun initialized() {
    isInitialized = true
  }
}
