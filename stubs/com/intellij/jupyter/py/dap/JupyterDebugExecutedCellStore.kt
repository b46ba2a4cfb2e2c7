// Stand-in for the Jupyter DAP plug-in's store of the cells run under the debugger, per notebook:
// the text each cell had when it ran, so that frames in it can be shown even after it is edited.
package com.intellij.jupyter.py.dap

import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import java.util.concurrent.ConcurrentHashMap

class JupyterDebugExecutedCellStore {
  private val cells = ConcurrentHashMap<JupyterCellPointer, String>()

  fun registry(cellPointer: JupyterCellPointer, cellText: String) {
    cells[cellPointer] = cellText
  }

  companion object {
    private val stores = ConcurrentHashMap<String, JupyterDebugExecutedCellStore>()

    @JvmStatic
    fun getForFile(notebook: JupyterNotebookFile): JupyterDebugExecutedCellStore =
      stores.computeIfAbsent(notebook.file.path) { JupyterDebugExecutedCellStore() }
  }
}
