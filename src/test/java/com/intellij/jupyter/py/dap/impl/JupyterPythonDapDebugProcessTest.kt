/*
 * Tests the debug process that runs one notebook cell under a DAP debug session. start builds a
 * host session holding line breakpoints and a run state for one cell using bundled debugpy. It
 * then creates the process from that state and hands the process's breakpoint handlers to the
 * session. Each test drives the process by setting the DAP session state, then checks console
 * output, sent requests, session errors and step-mode availability. The tests that really run a
 * cell need python3 and are skipped without it.
 */
package com.intellij.jupyter.py.dap.impl

import com.intellij.execution.ExecutionManager
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.host.HostDebugSession
import com.intellij.host.HostProject
import com.intellij.jupyter.core.editor.settings.JupyterSettings
import com.intellij.jupyter.core.jupyter.JupyterNotebookFile
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer
import com.intellij.jupyter.py.debugger.JupyterLineBreakpointType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.xdebugger.DapXDebugSessionState
import com.intellij.python.dap.DebugpyType
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.python.console.PythonDebugLanguageConsoleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path

class JupyterPythonDapDebugProcessTest {
  private val project = HostProject()
  private val file = VirtualFile(Path.of("src/test/resources/jupyter/sample.ipynb").toAbsolutePath())
  private val notebook = JupyterNotebookFile(file)
  private val scope = CoroutineScope(Dispatchers.Default)
  private val environment = ExecutionEnvironment(project, com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance(), null, null)

  @AfterEach
  fun tearDown() {
    // Cancelling the shared scope stops any coroutine a process launched, so it cannot outlive the
    // test.
    scope.cancel()
    // The setting is global and one test turns it off, so it is put back to its default here.
    JupyterSettings.getInstance().debuggerStepIntoMyCodeOnly = true
  }

  /**
   * Cell and line numbers are 1-based here and turned 0-based below, so start(2, 3) points at cell
   * index 1 with a breakpoint at line index 2.
   */
  private fun start(cell: Int, vararg lines: Int): Pair<HostDebugSession, JupyterPythonDapDebugProcess> {
    val session = HostDebugSession(project, lines.map { XLineBreakpoint(JupyterLineBreakpointType(), file, it - 1) })
    val state = JupyterDapDebugRunState(notebook, JupyterCellPointer(notebook, cell - 1), DebugpyType.BUNDLED)
    val process = state.createDebugProcess(session, scope, scope, object : DebugAdapterDescriptor<JupyterDapDebugRunState>("debugpy") {}, environment, null)
    // The session exists before the process, so it gets the process's breakpoint handlers only
    // after the process is created.
    session.breakpointHandlers = process::getBreakpointHandlers
    return session to process
  }

  /**
   * True only if "python3 --version" starts and exits with 0; any exception, such as a missing
   * executable, gives false.
   */
  private fun python() = runCatching { ProcessBuilder("python3", "--version").start().waitFor() == 0 }.getOrDefault(false)

  @Test
  fun `the cell runs once the session connects, with its breakpoints, and the session stops`() {
    assumeTrue(python(), "needs python3 as the kernel")
    val (session, process) = start(2, 3)
    val console = process.createConsole() as PythonDebugLanguageConsoleView
    process.sessionInitialized()
    // Breakpoints are registered only once the session connects, not when it is initialized.
    assertTrue(process.jupyterBreakpointHandler.registeredBreakpoints.isEmpty(), "no breakpoint before the session connects")
    process.dapDebugSession.state.value = DapXDebugSessionState.Connecting
    process.dapDebugSession.state.value = DapXDebugSessionState.Running
    assertTrue(session.awaitStop(60))
    assertEquals("Debugger connected to the Jupyter kernel\ntotal 6\nDebugger disconnected\n", console.output)
    val requests = process.dapDebugSession.sentRequests
    // The first request is attach, and justMyCode is true because the setting is at its default.
    assertEquals("attach" to mapOf("justMyCode" to true), requests[0])
    assertEquals(mapOf("source" to mapOf("path" to "${file.path}#cell1"), "breakpoints" to listOf(mapOf("line" to 3))), requests[1].second)
    assertTrue(session.errors.isEmpty())
  }

  @Test
  fun `a failing cell is reported and still stops the session`() {
    assumeTrue(python(), "needs python3 as the kernel")
    val (session, process) = start(3)
    val console = process.createConsole() as PythonDebugLanguageConsoleView
    process.sessionInitialized()
    process.dapDebugSession.state.value = DapXDebugSessionState.Running
    assertTrue(session.awaitStop(60))
    // Cell 3 raises a ValueError. It is reported once as a session error, its message reaches the
    // console before the disconnect line, and the session still stops.
    assertEquals(listOf("Failed to execute the cell: ValueError: no data"), session.errors)
    assertTrue(console.output.endsWith("ValueError: no data\nDebugger disconnected\n"))
  }

  @Test
  fun `a session stopped before it connected runs no cell`() {
    val (session, process) = start(2)
    val console = process.createConsole() as PythonDebugLanguageConsoleView
    process.sessionInitialized()
    process.dapDebugSession.state.value = DapXDebugSessionState.Stopped
    // A session set to Stopped without ever connecting gives no stop within the wait and no
    // console output, and it refuses to initialize breakpoints.
    assertFalse(session.awaitStop(1))
    assertEquals("", console.output)
    assertFalse(process.checkCanInitBreakpoints())
  }

  @Test
  fun `just my code picks the step mode, and changing it restarts the run with the new setting`() {
    JupyterSettings.getInstance().debuggerStepIntoMyCodeOnly = false
    val (_, process) = start(2)
    // With the setting off, step into all code is offered with no reason against it, and step into
    // my code is not offered.
    assertTrue(process.isStepIntoAllCodeAvailable())
    assertFalse(process.isStepIntoMyCodeAvailable())
    assertEquals(null, process.getStepIntoAllCodeUnavailableReason())
    // Turning the setting on restarts the run's environment through ExecutionManager. A process
    // built afterwards offers step into my code.
    process.applyJustMyCodeChange(true)
    assertEquals(listOf(environment), ExecutionManager.getInstance(project).restarted)
    val (_, restarted) = start(2)
    assertTrue(restarted.isStepIntoMyCodeAvailable())
  }
}
