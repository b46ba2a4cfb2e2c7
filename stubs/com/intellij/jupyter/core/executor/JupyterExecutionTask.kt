// Stand-in for the Jupyter plug-in's task for the kernel: the code of a cell and who is told of its output.
package com.intellij.jupyter.core.executor

import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import com.intellij.openapi.project.Project

abstract class JupyterExecutionTask(
  val project: Project,
  val notebook: JupyterNotebookFile,
  val cellPointer: JupyterCellPointer,
  val callbacks: List<JupyterExecutionCallback>,
) {
  /** The code the kernel runs. */
  abstract fun getCode(): String
}

interface JupyterExecutionCallback {
  fun onOutput(text: String, isError: Boolean)
}
