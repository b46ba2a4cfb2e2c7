// Stand-in for the IDE host's debug session: holds the user's breakpoints and hands them to the
// debug process's handlers on initBreakpoints, keeps the errors it reports and tells when it stopped.
package com.intellij.host

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HostDebugSession(override val project: Project, private val breakpoints: List<XLineBreakpoint>) : XDebugSession {
  /** The handlers of the debug process, set once the process is created. */
  var breakpointHandlers: () -> Array<XBreakpointHandler<*>> = { emptyArray() }
  val errors: MutableList<String> = CopyOnWriteArrayList()
  private val stopped = CountDownLatch(1)

  @Suppress("UNCHECKED_CAST")
  override fun initBreakpoints() {
    for (handler in breakpointHandlers()) {
      for (breakpoint in breakpoints) {
        if (handler.breakpointTypeClass.isInstance(breakpoint.type)) (handler as XBreakpointHandler<XLineBreakpoint>).registerBreakpoint(breakpoint)
      }
    }
  }

  override fun reportError(message: String) {
    errors.add(message)
  }

  override fun stop() {
    stopped.countDown()
  }

  fun awaitStop(seconds: Long): Boolean = stopped.await(seconds, TimeUnit.SECONDS)
}
