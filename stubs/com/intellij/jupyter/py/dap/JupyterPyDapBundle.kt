// Stand-in for the Jupyter DAP plug-in's message bundle: the keys the project uses, in English.
package com.intellij.jupyter.py.dap

import java.text.MessageFormat

object JupyterPyDapBundle {
  private val messages = mapOf(
    "jupyter.dap.console.connected" to "Debugger connected to the Jupyter kernel",
    "notification.content.failed.to.execute.cell" to "Failed to execute the cell: {0}",
  )

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(messages[key] ?: throw IllegalArgumentException("No message $key"), *params)
}
