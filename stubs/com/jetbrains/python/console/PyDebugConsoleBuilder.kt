// Stand-in for the Python plug-in's builder of a debug console.
package com.jetbrains.python.console

import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.project.Project

class PyDebugConsoleBuilder(val project: Project, val sdk: Any?) {
  val console: ExecutionConsole get() = PythonDebugLanguageConsoleView()
}
