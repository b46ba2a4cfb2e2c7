// Stand-in for the Jupyter plug-in's pointer to a cell of a notebook, which stays on the cell while
// cells are added or moved; here a cell is known by its index.
package com.intellij.jupyter.core.jupyter.cells

import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.openapi.vfs.VirtualFile

class JupyterCellPointer(private val notebook: JupyterNotebookFile, private val index: Int) {
  fun get(): JupyterCell? = if (index in notebook.readCells().indices) JupyterCell(index) else null
}

class JupyterCell(val index: Int) {
  fun getContentText(file: VirtualFile): String = JupyterNotebookFile(file).readCells()[index].text
}
