package com.intellij.jupyter.py.dap.impl

import com.intellij.platform.dap.DapDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpoint

/**
 * Stops on exceptions the cell raises while any exception breakpoint is set (debugpy's "raised"
 * filter), and on uncaught ones only when none is.
 */
class JupyterPyDapExceptionBreakpointHandler(
  type: Class<out XBreakpointType>,
  private val dapDebugSession: DapDebugSession,
) : XBreakpointHandler<XLineBreakpoint>(type) {
  private var count = 0

  override fun registerBreakpoint(breakpoint: XLineBreakpoint) {
    count++
    send()
  }

  override fun unregisterBreakpoint(breakpoint: XLineBreakpoint, temporary: Boolean) {
    if (count > 0) count--
    send()
  }

  private fun send() {
    dapDebugSession.sendRequest("setExceptionBreakpoints", mapOf("filters" to if (count > 0) listOf("raised") else listOf("uncaught")))
  }
}
