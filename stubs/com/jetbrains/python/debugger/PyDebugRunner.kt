// Stand-in for the Python plug-in's debug runner: joins a debug console to its debug process.
package com.jetbrains.python.debugger

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.console.PythonDebugLanguageConsoleView

object PyDebugRunner {
  @JvmStatic
  fun initDebugConsole(project: Project, process: Any, console: PythonDebugLanguageConsoleView, processHandler: ProcessHandler,
                       session: XDebugSession) {
    console.initialized()
  }
}
