package com.intellij.jupyter.py.dap.impl

import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the line breakpoints of one type in the notebook to the adapter; a breakpoint's line is a
 * line of the cell being debugged, which the adapter knows as a source of its own. The adapter's
 * `setBreakpoints` replaces all breakpoints of a source, so each change sends the whole set.
 */
class JupyterPyDapBreakpointHandler(
  type: Class<out XBreakpointType>,
  private val process: JupyterPythonDapDebugProcess,
  private val fileResolver: JupyterDapVirtualFileResolver,
) : XBreakpointHandler<XLineBreakpoint>(type) {
  private val breakpoints = CopyOnWriteArrayList<XLineBreakpoint>()

  val registeredBreakpoints: List<XLineBreakpoint> get() = breakpoints

  override fun registerBreakpoint(breakpoint: XLineBreakpoint) {
    // Before the session is connected the breakpoints wait for initBreakpoints.
    if (!process.checkCanInitBreakpoints() || breakpoint.file != fileResolver.notebook.file) return
    breakpoints.addIfAbsent(breakpoint)
    send()
  }

  override fun unregisterBreakpoint(breakpoint: XLineBreakpoint, temporary: Boolean) {
    if (breakpoints.remove(breakpoint)) send()
  }

  /** Forgets the breakpoints handed on so far; the session's initBreakpoints hands them all again. */
  fun dumpAll() {
    breakpoints.clear()
  }

  private fun send() {
    val cellIndex = process.jupyterState.cellPointer.get()?.index ?: return
    val lines = breakpoints.map { it.line + 1 }.sorted()
    process.dapDebugSession.sendRequest("setBreakpoints", mapOf(
      "source" to mapOf("path" to fileResolver.getCellPath(cellIndex)),
      "breakpoints" to lines.map { mapOf("line" to it) },
    ))
  }
}
