// Stand-in for the Python plug-in's line breakpoint type.
package com.jetbrains.python.debugger

import com.intellij.xdebugger.breakpoints.XBreakpointType

open class PyLineBreakpointType : XBreakpointType("python-line", "Python Line Breakpoint")
