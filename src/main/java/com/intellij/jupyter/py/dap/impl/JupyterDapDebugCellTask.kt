package com.intellij.jupyter.py.dap.impl

import com.intellij.jupyter.core.executor.JupyterExecutionCallback
import com.intellij.jupyter.core.executor.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import com.intellij.openapi.project.Project

/** Runs the debugged cell in the notebook's kernel; its code is the cell's text when the task runs. */
class JupyterDapDebugCellTask(
  project: Project,
  notebook: JupyterNotebookFile,
  cellPointer: JupyterCellPointer,
  callbacks: List<JupyterExecutionCallback>,
) : JupyterExecutionTask(project, notebook, cellPointer, callbacks) {
  override fun getCode(): String =
    cellPointer.get()?.getContentText(notebook.file) ?: throw IllegalStateException("The cell is no longer in ${notebook.file.name}")
}
