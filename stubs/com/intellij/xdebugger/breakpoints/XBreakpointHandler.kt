// Stand-in for the IDE host's handler that hands the breakpoints of one type to a debugger.
package com.intellij.xdebugger.breakpoints

abstract class XBreakpointHandler<B : XLineBreakpoint>(val breakpointTypeClass: Class<out XBreakpointType>) {
  abstract fun registerBreakpoint(breakpoint: B)
  abstract fun unregisterBreakpoint(breakpoint: B, temporary: Boolean)
}
