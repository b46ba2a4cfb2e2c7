/*
 * Labels a stack frame of the debugged cell by function, notebook name, cell number and line, and
 * leaves other frames to the default presentation.
 */
package com.intellij.jupyter.py.dap.impl

import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.python.dap.DebugpyType

/**
 * Shows the frames of the debugged cell by the notebook's name and the cell's number instead of
 * the kernel's source path.
 */
class JupyterDapXDebuggerPresentationFactory(
  project: Project,
  private val notebookFile: VirtualFile,
  private val breakpointHandler: JupyterPyDapBreakpointHandler,
  private val cellPointer: JupyterCellPointer,
  val debugpyType: DebugpyType,
) : DefaultDapXDebuggerPresentationFactory(project) {
  override fun getFramePresentation(sourcePath: String, line: Int, functionName: String): String {
    val cellIndex = cellPointer.get()?.index
    // The cell pointer only gates the label: once the cell is gone, or when the path is no cell of
    // this notebook, the default is used.
    if (cellIndex == null || !sourcePath.startsWith(notebookFile.path + "#cell")) return super.getFramePresentation(sourcePath, line, functionName)
    val cell = sourcePath.substringAfterLast("#cell").toIntOrNull() ?: return super.getFramePresentation(sourcePath, line, functionName)
    return "$functionName, ${notebookFile.name} cell ${cell + 1}, line ${line + 1}"
  }
}
