// Stand-in for the IDE host's kind of breakpoint.
package com.intellij.xdebugger.breakpoints

abstract class XBreakpointType(val id: String, val title: String)
