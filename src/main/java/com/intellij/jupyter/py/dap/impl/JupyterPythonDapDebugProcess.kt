/*
 * Runs a single notebook cell under a Python DAP debug session. When the session is initialized, a
 * coroutine waits for the adapter to connect. It then records the cell text and pushes
 * breakpoints, submits the cell to the notebook's execution manager, and stops the session once
 * the cell finishes or fails. Breakpoints go through three handlers: two share the Jupyter file
 * resolver and handle notebook and plain Python line breakpoints, and one handles exceptions. The
 * justMyCode start argument decides which of the two step-into modes is offered.
 */
package com.intellij.jupyter.py.dap.impl

import com.intellij.execution.ExecutionManager
import com.intellij.execution.ExecutionResult
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.jupyter.core.editor.settings.JupyterSettings
import com.intellij.jupyter.core.executor.JupyterExecutionManager
import com.intellij.jupyter.core.jupyter.JupyterBundle
import com.intellij.jupyter.core.jupyter.ui.toPresentableText
import com.intellij.jupyter.py.debugger.JupyterExceptionBreakpointType
import com.intellij.jupyter.py.debugger.JupyterLineBreakpointType
import com.intellij.jupyter.py.dap.JupyterDebugExecutedCellStore
import com.intellij.jupyter.py.dap.JupyterPyDapBundle
import com.intellij.openapi.application.readAction
import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapStartRequest
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.xdebugger.DapXDebugSessionState
import com.intellij.platform.dap.xdebugger.DefaultDapXDebuggerPresentationFactory
import com.intellij.python.dap.PythonDapBundle
import com.intellij.python.dap.xdebugger.PythonDapDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.jetbrains.python.console.PyDebugConsoleBuilder
import com.jetbrains.python.console.PythonDebugLanguageConsoleView
import com.jetbrains.python.debugger.PyDebugRunner
import com.jetbrains.python.debugger.PyLineBreakpointType
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A variation of PythonDapDebugProcess for Jupyter
 */
class JupyterPythonDapDebugProcess(
  val debugSession: XDebugSession,
  dapDebugSession: DapDebugSession,
  val xDebugProcessScope: CoroutineScope,
  globalScope: CoroutineScope,
  debugAdapterDescriptor: DebugAdapterDescriptor<*>,
  executionEnvironment: ExecutionEnvironment,
  executionResult: ExecutionResult?,
  startRequestType: DapStartRequest,
  startRequestArguments: Map<String, Any>,
  val jupyterState: JupyterDapDebugRunState,
) : PythonDapDebugProcess(
  debugSession,
  dapDebugSession,
  xDebugProcessScope,
  globalScope,
  debugAdapterDescriptor,
  executionEnvironment,
  executionResult,
  startRequestType,
  startRequestArguments,
  jupyterState,
) {
  private val jupyterExecutionEnvironment = executionEnvironment
  /**
   * A missing or non-Boolean "justMyCode" argument counts as false, so only step-into-all-code is
   * offered.
   */
  private val isJupyterJustMyCode = startRequestArguments["justMyCode"] as? Boolean ?: false
  /**
   * Set to true only inside the sessionInitialized coroutine, after the cell is registered and
   * breakpoints are dumped, and just before initBreakpoints is called.
   */
  val isInited: AtomicBoolean = AtomicBoolean(false)
  /**
   * The coroutine waits for the first session state outside this set, and that state decides
   * whether the cell runs at all.
   */
  val notInitedSessionState = setOf(DapXDebugSessionState.NotStarted, DapXDebugSessionState.Connecting)

  /**
   * The session must use a JupyterDapVirtualFileResolver, because any other resolver makes this
   * cast throw while the process is being constructed.
   */
  private val fileResolver = dapDebugSession.virtualFileResolver as JupyterDapVirtualFileResolver
  /**
   * Although lazy, this handler is created during construction, because the presentationFactory
   * initializer reads it.
   */
  internal val jupyterBreakpointHandler by lazy {
    JupyterPyDapBreakpointHandler(JupyterLineBreakpointType::class.java, this, fileResolver)
  }
  private val pythonBreakpointHandler by lazy {
    JupyterPyDapBreakpointHandler(PyLineBreakpointType::class.java, this, fileResolver)
  }
  private val exceptionBreakpointHandler by lazy {
    JupyterPyDapExceptionBreakpointHandler(JupyterExceptionBreakpointType::class.java, dapDebugSession)
  }
  private val presentationFactory: DefaultDapXDebuggerPresentationFactory = JupyterDapXDebuggerPresentationFactory(
    debugSession.project,
    jupyterState.notebookVirtualFile.file,
    jupyterBreakpointHandler,
    jupyterState.cellPointer,
    debugpyType
  )

  /**
   * The step-into pairs are complementary: exactly one mode is available, and its
   * unavailable-reason is null.
   */
  fun isStepIntoMyCodeAvailable(): Boolean {
    return isJupyterJustMyCode
  }

  fun getStepIntoMyCodeUnavailableReason(): String? {
    return if (!isJupyterJustMyCode) {
      PythonDapBundle.message("debugger.dap.step.into.my.code.unavailable.all.code")
    }
    else null
  }

  fun isStepIntoAllCodeAvailable(): Boolean {
    return !isJupyterJustMyCode
  }

  fun getStepIntoAllCodeUnavailableReason(): String? {
    return if (isJupyterJustMyCode) {
      PythonDapBundle.message("debugger.dap.step.into.all.code.unavailable.my.code")
    }
    else null
  }

  /**
   * The new value is saved in the global settings, and the run profile is restarted with the
   * stored environment, so the change applies to the restarted run.
   */
  fun applyJustMyCodeChange(enableJustMyCode: Boolean) {
    val jupyterSettings = JupyterSettings.getInstance()
    jupyterSettings.debuggerStepIntoMyCodeOnly = enableJustMyCode
    ExecutionManager.getInstance(session.project).restartRunProfile(jupyterExecutionEnvironment)
  }

  override fun getPresentationFactory() = presentationFactory

  /**
   * Both line handlers share this process and the file resolver and differ only in breakpoint
   * type.
   */
  override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> = arrayOf(jupyterBreakpointHandler, pythonBreakpointHandler, exceptionBreakpointHandler)

  override fun createConsole(): ExecutionConsole {
    processHandler.startNotify()
    val console = PyDebugConsoleBuilder(this.project, null).console
    // Only a PythonDebugLanguageConsoleView is attached to the process handler and wired into the
    // debug session; any other console is returned unattached.
    if (console is PythonDebugLanguageConsoleView) {
      console.attachToProcess(processHandler)
      console.initialized()
      PyDebugRunner.initDebugConsole(project, this, console, processHandler, debugSession)
    }
    return console
  }

  /**
   * Breakpoints can be initialized only after [isInited] has been set in [sessionInitialized].
   */
  fun checkCanInitBreakpoints(): Boolean {
    return isInited.get()
  }

  override fun initBreakpointsCustomWay(): Boolean {
    return true
  }

  override fun sessionInitialized() {
    super.sessionInitialized()
    xDebugProcessScope.launch(CoroutineName("Jupyter-CellExecutor")) {
      // wait until the session has left the not-started / connecting states
      val sessInitState = sessionState.first { it !in notInitedSessionState }
      // If the session stops before it ever connects, no cell is registered or executed, and stop
      // is not called from here.
      if (sessInitState == DapXDebugSessionState.Stopped) return@launch
      processHandler.notifyTextAvailable(JupyterPyDapBundle.message("jupyter.dap.console.connected") + "\n", ProcessOutputTypes.SYSTEM)

      val notebookFile = jupyterState.notebookVirtualFile
      // The cell pointer must still resolve, or the non-null assertion throws; the content is read
      // under a read action.
      val cellText = readAction { jupyterState.cellPointer.get()!!.getContentText(notebookFile.file) }
      JupyterDebugExecutedCellStore.getForFile(notebookFile).registry(jupyterState.cellPointer, cellText)

      // Breakpoints are dumped while isInited is still false, and initBreakpoints runs only after
      // the flag flips, so checkCanInitBreakpoints reports false during the dump.
      jupyterBreakpointHandler.dumpAll()

      isInited.set(true)
      debugSession.initBreakpoints()

      try {
        val executionManager = JupyterExecutionManager.getInstanceOrCreate(debugSession.project, notebookFile)
        val executionCallback = JupyterDebugConsoleOutputCallback(processHandler)
        val task = JupyterDapDebugCellTask(debugSession.project,
                                           notebookFile,
                                           jupyterState.cellPointer,
                                           listOf(executionCallback))
        // This suspends until the submitted cell task completes, while the callback forwards the
        // cell's output to the debug console.
        executionManager.submitTask(task).await()
      }
      catch (e: CancellationException) {
        // Cancellation is rethrown so it is not reported as a cell failure; the finally block
        // still runs.
        throw e
      }
      catch (e: Throwable) {
        // When the exception has no message, its presentable text is used instead.
        debugSession.reportError(JupyterPyDapBundle.message("notification.content.failed.to.execute.cell",
                                                            e.message ?: e.toPresentableText()))
      }
      finally {
        // This runs after success, failure or cancellation alike, so every execution attempt ends
        // by stopping the debug session.
        processHandler.notifyTextAvailable(JupyterBundle.message("debugger.disconnected") + "\n", ProcessOutputTypes.SYSTEM)
        debugSession.stop()
      }
    }
  }

}
