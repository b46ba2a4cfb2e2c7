// Stand-in for the Python DAP plug-in's message bundle: the keys the project uses, in English.
package com.intellij.python.dap

import java.text.MessageFormat

object PythonDapBundle {
  private val messages = mapOf(
    "debugger.dap.step.into.my.code.unavailable.all.code" to "Stepping into all code: \"just my code\" is off",
    "debugger.dap.step.into.all.code.unavailable.my.code" to "Stepping into my code only: \"just my code\" is on",
  )

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(messages[key] ?: throw IllegalArgumentException("No message $key"), *params)
}
