// Stand-in for the Jupyter plug-in's message bundle: the keys the project uses, in English.
package com.intellij.jupyter.core.jupyter

import java.text.MessageFormat

object JupyterBundle {
  private val messages = mapOf(
    "debugger.disconnected" to "Debugger disconnected",
  )

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(messages[key] ?: throw IllegalArgumentException("No message $key"), *params)
}
