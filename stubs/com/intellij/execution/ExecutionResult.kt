// Stand-in for the IDE host's result of starting a run: its process.
package com.intellij.execution

import com.intellij.execution.process.ProcessHandler

interface ExecutionResult {
  val processHandler: ProcessHandler
}
