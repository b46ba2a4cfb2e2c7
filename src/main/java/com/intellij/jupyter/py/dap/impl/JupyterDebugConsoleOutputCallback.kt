package com.intellij.jupyter.py.dap.impl

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.jupyter.core.executor.JupyterExecutionCallback

/** Prints what the cell prints into the debug console, its errors as standard error. */
class JupyterDebugConsoleOutputCallback(private val processHandler: ProcessHandler) : JupyterExecutionCallback {
  override fun onOutput(text: String, isError: Boolean) {
    processHandler.notifyTextAvailable(text, if (isError) ProcessOutputTypes.STDERR else ProcessOutputTypes.STDOUT)
  }
}
