// Stand-in for the IDE host's line breakpoint: its type, file and 0-based line.
package com.intellij.xdebugger.breakpoints

import com.intellij.openapi.vfs.VirtualFile

data class XLineBreakpoint(val type: XBreakpointType, val file: VirtualFile, val line: Int)
