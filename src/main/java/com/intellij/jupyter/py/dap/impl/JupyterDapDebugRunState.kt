package com.intellij.jupyter.py.dap.impl

import com.intellij.execution.ExecutionResult
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.jupyter.core.editor.settings.JupyterSettings
import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.python.dap.DebugpyType
import com.intellij.python.dap.xdebugger.PythonDapDebugRunState
import com.intellij.xdebugger.XDebugSession
import kotlinx.coroutines.CoroutineScope

/**
 * The run state of debugging one cell of a notebook: the debugger attaches to the notebook's
 * kernel, and the cell runs once the session is connected.
 */
class JupyterDapDebugRunState(
  val notebookVirtualFile: JupyterNotebookFile,
  val cellPointer: JupyterCellPointer,
  debugpyType: DebugpyType,
) : PythonDapDebugRunState(debugpyType) {

  /** The debug process of this cell's session; "just my code" comes from the settings at each start. */
  fun createDebugProcess(
    debugSession: XDebugSession,
    xDebugProcessScope: CoroutineScope,
    globalScope: CoroutineScope,
    debugAdapterDescriptor: DebugAdapterDescriptor<*>,
    executionEnvironment: ExecutionEnvironment,
    executionResult: ExecutionResult?,
  ): JupyterPythonDapDebugProcess {
    val dapDebugSession = DapDebugSession(JupyterDapVirtualFileResolver(notebookVirtualFile))
    val arguments = mapOf<String, Any>("justMyCode" to JupyterSettings.getInstance().debuggerStepIntoMyCodeOnly)
    return JupyterPythonDapDebugProcess(debugSession, dapDebugSession, xDebugProcessScope, globalScope, debugAdapterDescriptor,
                                        executionEnvironment, executionResult, DapStartRequest.Attach, arguments, this)
  }
}
