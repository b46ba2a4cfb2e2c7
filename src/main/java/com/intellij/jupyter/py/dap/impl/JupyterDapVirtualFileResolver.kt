package com.intellij.jupyter.py.dap.impl

import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.dap.DapVirtualFileResolver

/**
 * The kernel runs each cell as a source of its own; the adapter knows it by the notebook's path
 * and the cell's index, `<notebook path>#cell<index>`.
 */
class JupyterDapVirtualFileResolver(val notebook: JupyterNotebookFile) : DapVirtualFileResolver {
  fun getCellPath(cellIndex: Int): String = "${notebook.file.path}#cell$cellIndex"

  /** The index of the cell of [path], or null when the path is no cell of this notebook. */
  fun getCellIndex(path: String): Int? =
    path.removePrefix("${notebook.file.path}#cell").takeIf { it != path }?.toIntOrNull()

  override fun resolveFile(path: String): VirtualFile? = if (getCellIndex(path) != null) notebook.file else null

  override fun getAdapterPath(file: VirtualFile): String = file.path
}
