// Stand-in for the Python DAP plug-in's debug process: a debug session over a DAP session with
// debugpy. It starts the adapter's process, follows the session's state and registers breakpoints
// through its handlers.
package com.intellij.python.dap.xdebugger

import com.intellij.execution.ExecutionResult
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.xdebugger.DapXDebugSessionState
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.python.dap.DebugpyType
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

open class PythonDapDebugProcess(
  val session: XDebugSession,
  val dapDebugSession: DapDebugSession,
  val scope: CoroutineScope,
  val globalScope: CoroutineScope,
  val debugAdapterDescriptor: DebugAdapterDescriptor<*>,
  val executionEnvironment: ExecutionEnvironment,
  val executionResult: ExecutionResult?,
  val startRequestType: DapStartRequest,
  val startRequestArguments: Map<String, Any>,
  val runState: PythonDapDebugRunState,
) {
  val project: Project get() = session.project
  val processHandler: ProcessHandler = executionResult?.processHandler ?: object : ProcessHandler() { override fun startReading() {} }
  val sessionState: StateFlow<DapXDebugSessionState> get() = dapDebugSession.state
  val debugpyType: DebugpyType get() = runState.debugpyType

  open fun getPresentationFactory(): DefaultDapXDebuggerPresentationFactory = DefaultDapXDebuggerPresentationFactory(project)

  open fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> = emptyArray()

  open fun createConsole(): ExecutionConsole = object : ExecutionConsole {}

  /** True when the process registers its breakpoints itself instead of at the session's start. */
  open fun initBreakpointsCustomWay(): Boolean = false

  /** Called once the session is set up: sends the start request to the adapter. */
  open fun sessionInitialized() {
    dapDebugSession.sendRequest(startRequestType.command, startRequestArguments)
  }
}
