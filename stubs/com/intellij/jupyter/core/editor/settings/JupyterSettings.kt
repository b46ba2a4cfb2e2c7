// Stand-in for the Jupyter plug-in's application settings: the ones the debugger reads and writes.
package com.intellij.jupyter.core.editor.settings

class JupyterSettings {
  var debuggerStepIntoMyCodeOnly: Boolean = true

  companion object {
    private val instance = JupyterSettings()

    @JvmStatic
    fun getInstance(): JupyterSettings = instance
  }
}
