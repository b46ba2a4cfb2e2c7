// Stand-in for the Jupyter plug-in's line breakpoint type of notebook cells.
package com.intellij.jupyter.py.debugger

import com.intellij.xdebugger.breakpoints.XBreakpointType

class JupyterLineBreakpointType : XBreakpointType("jupyter-line", "Jupyter Line Breakpoint")
