// Stand-in for the IDE host's debug session: its project, breakpoints, errors and end.
package com.intellij.xdebugger

import com.intellij.openapi.project.Project

interface XDebugSession {
  val project: Project
  fun initBreakpoints()
  fun reportError(message: String)
  fun stop()
}
